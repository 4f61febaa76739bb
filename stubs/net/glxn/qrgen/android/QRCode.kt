// Stand-in for QRGen's Android QR-code builder (net.glxn.qrgen.android.QRCode), which is not served
// here: the same fluent calls the app makes, drawn with ZXing core's QRCodeWriter.
package net.glxn.qrgen.android

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/** A QR code of [text]: black modules on white, as a bitmap of the size asked for (125×125 by default). */
class QRCode private constructor(private val text: String?) {

    private val hints = HashMap<EncodeHintType, Any>()
    private var width = 125
    private var height = 125

    fun withErrorCorrection(level: ErrorCorrectionLevel): QRCode = withHint(EncodeHintType.ERROR_CORRECTION, level)

    fun withHint(hint: EncodeHintType, value: Any): QRCode {
        hints[hint] = value
        return this
    }

    fun withSize(width: Int, height: Int): QRCode {
        this.width = width
        this.height = height
        return this
    }

    fun bitmap(): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints)
        val pixels = IntArray(matrix.width * matrix.height) { if (matrix[it % matrix.width, it / matrix.width]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }

    companion object {
        @JvmStatic
        fun from(text: String?): QRCode = QRCode(text)
    }
}
