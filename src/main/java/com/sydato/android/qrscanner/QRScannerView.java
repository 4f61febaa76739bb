package com.sydato.android.qrscanner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sydato.models.scanning.IdentityScanResult;
import com.sydato.util.router.UriLauncher;

import java.io.IOException;

/**
 * The camera's preview with a scan frame, its frames decoded with ZXing core while scanning. An
 * attendee's QR badge goes to the listener as an identity; a gb:// route or a web link as the intent
 * that opens it, which the view starts itself (and stops the camera) when it has no listener. Other
 * codes are ignored. insetTop and insetBottom keep the frame clear of the bars over the preview.
 */
@SuppressWarnings("deprecation")
public class QRScannerView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public interface Listener {
        void onIdentityScanned(IdentityScanResult result);

        void onIntentScanned(Intent intent);
    }

    /** How the QR badges the server gives attendees begin. */
    private static final String IDENTITY_PREFIX = "sydato-id:";

    private final SurfaceView preview;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final QRCodeReader reader = new QRCodeReader();
    private Listener listener;
    private Camera camera;
    private Camera.Size previewSize;
    private boolean surfaceReady;
    private boolean scanning = true;
    private boolean flashOn;
    private int insetTop;
    private int insetBottom;

    public QRScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Pauses (false) or resumes the decoding of frames; the preview runs on. */
    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    public int getInsetTop() {
        return insetTop;
    }

    public void setInsetTop(int insetTop) {
        this.insetTop = insetTop;
        invalidate();
    }

    public int getInsetBottom() {
        return insetBottom;
    }

    public void setInsetBottom(int insetBottom) {
        this.insetBottom = insetBottom;
        invalidate();
    }

    /** Opens the back camera and shows its preview; without a camera (or its permission) nothing happens. */
    public void startCamera() {
        if (camera != null) return;
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            return;
        }
        if (camera == null) return;
        previewSize = camera.getParameters().getPreviewSize();
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        if (surfaceReady) startPreview();
    }

    public void stopCamera() {
        if (camera == null) return;
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        flashOn = false;
    }

    public void toggleFlash() {
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getSupportedFlashModes() == null
                || !parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) return;
        flashOn = !flashOn;
        parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            stopCamera();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!scanning || data == null || previewSize == null) return;
        String text = decode(data, previewSize.width, previewSize.height);
        if (text == null) return;
        if (text.startsWith(IDENTITY_PREFIX)) {
            if (listener != null) listener.onIdentityScanned(new IdentityScanResult(text));
            return;
        }
        Intent intent = getIntent(text);
        if (intent == null) return;
        if (listener != null) {
            listener.onIntentScanned(intent);
        } else {
            stopCamera();
            getContext().startActivity(intent);
        }
    }

    /** The text of the QR code in the frame (NV21: its first width×height bytes are the luminance), or null. */
    private String decode(byte[] frame, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private Intent getIntent(String text) {
        if (text.startsWith("gb://")) return UriLauncher.getIntent(text, getContext());
        if (text.startsWith("http://") || text.startsWith("https://")) return new Intent(Intent.ACTION_VIEW, Uri.parse(text));
        return null;
    }

    /** The scan frame: a square centred between the insets. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int areaHeight = getHeight() - insetTop - insetBottom;
        float side = 0.6f * Math.min(getWidth(), areaHeight);
        float left = (getWidth() - side) / 2;
        float top = insetTop + (areaHeight - side) / 2;
        float radius = 8 * getResources().getDisplayMetrics().density;
        canvas.drawRoundRect(left, top, left + side, top + side, radius, radius, framePaint);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) camera.stopPreview();
    }
}
