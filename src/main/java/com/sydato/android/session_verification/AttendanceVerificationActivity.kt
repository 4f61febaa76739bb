/*
 * Runs a full-screen camera scanner that checks attendees in to one session and shows that
 * session's capacity while the screen is visible. onCreate loads the session named by the intent's
 * "sessionId", builds the presenter and wires the scanner, both verification cards and their
 * listeners to it. The presenter reports back through the ScanUseCase.View methods at the bottom,
 * which toggle scanning, loading and the success or error scrims. onResume starts the camera, the
 * permission listener and the capacity stream, and onPause stops all three. onDestroy releases the
 * two sound players made in onCreate.
 */
package com.sydato.android.session_verification

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import com.google.android.material.snackbar.Snackbar
import com.sydato.android.R
import com.sydato.android.admin.PermissionedGuideActivity
import com.sydato.android.app.activity.guide.Util
import com.sydato.android.databinding.ActivityAttendanceVerificationBinding
import com.sydato.android.session_verification.presenter.AttendanceVerificationMetricsImpl
import com.sydato.android.session_verification.presenter.ScanUseCase
import com.sydato.android.session_verification.presenter.SessionVerificationPresenter
import com.sydato.android.session_verification.util.GuidePermissionRevokedDialogBuilder
import com.sydato.android.session_verification.util.MediaPlayerAudioFeedback
import com.sydato.android.session_verification.util.SessionAttendanceApi
import com.sydato.android.util.PermissionsUtil
import com.sydato.models.GBPermission
import com.sydato.models.scanning.SessionCapacityUpdate
import com.sydato.permissions.PermissionManager
import com.sydato.persistence.Persistence
import com.sydato.persistence.guide.GuideEvent
import com.sydato.persistence.guide.GuideEventDao
import com.sydato.persistence.spaces.SpacesManager
import com.sydato.rest.rest.RetrofitProvider
import com.sydato.util.view.afterLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.TimeUnit
import retrofit2.HttpException

class AttendanceVerificationActivity : PermissionedGuideActivity(), PermissionManager.PermissionListener, ScanUseCase.View {

    /**
     * Used only by the capacity polling in onResume; the presenter gets its own instance.
     */
    private val api = RetrofitProvider.newBuilderApi(SessionAttendanceApi::class.java)
    private val metrics = AttendanceVerificationMetricsImpl()
    private lateinit var guideEventDao: GuideEventDao
    /**
     * Loaded once in onCreate; its id drives polling, metrics and the presenter, and its name
     * becomes the subtitle.
     */
    private lateinit var session: GuideEvent
    private lateinit var binding: ActivityAttendanceVerificationBinding
    private lateinit var presenter: SessionVerificationPresenter
    /**
     * Holds the last shared capacity stream built by onResume, which replaces it on every resume.
     */
    private lateinit var updateObservable: Observable<SessionCapacityUpdate>
    private lateinit var scanSuccess: MediaPlayerAudioFeedback
    private lateinit var scanError: MediaPlayerAudioFeedback

    override fun isTranslucentStatus(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The DAO belongs to the current guide's persistence, so the session id from the intent
        // must exist in that guide's data.
        guideEventDao = Persistence.GUIDE_SESSION.get(guide.guideId.toLong()).guideEventDao
        session = guideEventDao.load(Util.getLong(intent, "sessionId"))
        binding = ActivityAttendanceVerificationBinding.inflate(this.layoutInflater)
        setContentView(binding.root)

        scanSuccess = MediaPlayerAudioFeedback(MediaPlayer.create(this, R.raw.scan_success))
        scanError = MediaPlayerAudioFeedback(MediaPlayer.create(this, R.raw.scan_error))
        val scanUseCase = ScanUseCase(this)

        presenter = SessionVerificationPresenter(
            scanUseCase, RetrofitProvider.newBuilderApi(SessionAttendanceApi::class.java),
            SpacesManager.get().currentSpace.uid, productIdentifier,
            session.id.toLong(), scanSuccess, scanError, AttendanceVerificationMetricsImpl()
        )
        presenter.setAutomaticVerificationCard(binding.automaticVerificationCard)
        presenter.setManualVerificationCard(binding.scanCardManual.manualVerificationCard)
        binding.scannerView.setListener(presenter)
        binding.scanSubtitle.text = session.name
        binding.scanClose.setOnClickListener { finish() }

        binding.attendanceVerificationView.setOnApplyWindowInsetsListener { _, insets ->
            applyInsets(insets)

            // Return the original window insets, as we don't actually want to consume the insets
            // here, and to chain later implementations use the originals.
            insets
        }

        val scanCard = binding.automaticVerificationCard
        // Once measured, each card is pushed down by its height with margin so it starts out of
        // view until the presenter reveals it.
        scanCard.afterLayout {
            scanCard.translationY = scanCard.heightWithMargin
        }

        val scanCardManual = binding.scanCardManual.manualVerificationCard
        scanCardManual.afterLayout {
            scanCardManual.translationY = scanCardManual.heightWithMargin
        }

        binding.automaticVerificationCard.visibilityListener = presenter.automaticVerificationCardVisibilityListener
        binding.scanCardManual.manualVerificationCard.visibilityListener = presenter.manualVerificationCardVisibilityListener
        binding.scanCardManual.manualVerificationCard.setActionListener(presenter)
        binding.permissionOverlay.setTitle(resources.getString(R.string.CAMERA_PERMISSION_SCANNER_MESSAGE, resources.getString(R.string.application_name)))
    }

    /**
     * Moves the scanner's scan area and the top controls below the status bar and above the
     * navigation bar.
     */
    private fun applyInsets(insets: WindowInsets) {
        binding.scannerView.insetTop = insets.systemWindowInsetTop
        binding.scannerView.insetBottom = insets.systemWindowInsetBottom

        binding.scanClose.setInsetTopUsingMargins(insets.systemWindowInsetTop)
        binding.toggleFlash.setInsetTopUsingMargins(insets.systemWindowInsetTop)
        // The capacity view sits a further 72 dp below the top inset, converted to pixels; with
        // density 2.0 and a 48 px inset its top margin is 48 + 144 = 192 px.
        binding.capacityContainer.setInsetTopUsingMargins(
            insets.systemWindowInsetTop + (PIN_HEIGHT_IN_DP * resources.displayMetrics.density).toInt()
        )
    }

    /**
     * Undoes each step that onResume sets up, so the next resume can start camera, listener and
     * stream afresh.
     */
    override fun onPause() {
        super.onPause()
        binding.scannerView.stopCamera()
        PermissionManager.getInstance().removePermissionListener(this)
        binding.capacityContainer.unsubscribe()
    }

    override fun onDestroy() {
        super.onDestroy()
        scanSuccess.release()
        scanError.release()
    }

    override fun onPermissionChanged(permission: GBPermission, granted: Boolean) {
        // Only revocation of the attendee-verification permission matters here; grants and other
        // permissions are ignored.
        if (permission == GBPermission.GUIDE_VERIFY_ATTENDEE && !granted) {
            showPermissionDialogAndFinish()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // If the requested permission is granted the camera starts now; otherwise the scanner
        // cannot work and the screen closes.
        if (PermissionsUtil.requestedPermissionGranted(grantResults)) {
            binding.scannerView.startCamera()
        } else {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        metrics.onScannerViewed(session.id.toLong())
        // Without camera permission neither the camera nor the flash toggle is wired up.
        if (PermissionsUtil.hasCameraPermission(this)) {
            // Only enable camera if the user has granted permission
            binding.scannerView.startCamera()
            binding.toggleFlash.setQrScannerView(binding.scannerView)
        }
        PermissionManager.getInstance().addPermissionListener(
            this,
            productIdentifier,
            GBPermission.GUIDE_VERIFY_ATTENDEE
        )

        // interval(0, …) emits at once and then every 10 seconds, so each resume fetches capacity
        // immediately; flatMap issues one request per tick.
        val updateObservable = Observable.interval(0, UPDATE_INTERVAL_IN_SECONDS, TimeUnit.SECONDS)
            .flatMap {
                api.getCapacityForSessionRx(productIdentifier, session.id.toLong(), spaceUid)
            }
            .retryWhen { attempts ->
                attempts.flatMap { error ->
                    when {
                        error is IOException -> Observable.timer(UPDATE_INTERVAL_IN_SECONDS, TimeUnit.SECONDS)
                        // Fail if forbidden
                        error is HttpException && error.code() == 403 -> Observable.error(error)
                        else -> Observable.error(error)
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // Polled values and the presenter's capacity updates feed one stream; share() lets later
        // subscribers reuse that single polling subscription instead of starting another.
        val mergedWithPusherInfo = updateObservable
            .mergeWith(presenter.sessionCapacityObservable)
            .share()
        mergedWithPusherInfo.subscribe(binding.capacityContainer)
        this.updateObservable = mergedWithPusherInfo
    }

    override fun onUnknownError() {
        // Short message for failures the presenter cannot classify; an unknown attendee code gets
        // a longer one below.
        Snackbar.make(
            binding.attendanceVerificationView,
            R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN,
            Snackbar.LENGTH_SHORT
        ).show()
    }

    override fun onUserDoesNotExist() {
        Snackbar.make(
            binding.attendanceVerificationView,
            R.string.NO_ATTENDEE_FOUND_WITH_THIS_CODE,
            Snackbar.LENGTH_LONG
        ).show()
    }

    /**
     * Alpha values come from the presenter, which drives the error and success flashes after a
     * scan.
     */
    override fun setErrorScrimAlpha(alpha: Float) {
        binding.errorScrim.alpha = alpha
    }

    override fun setSuccessScrimAlpha(alpha: Float) {
        binding.successScrim.alpha = alpha
    }

    override fun startLoading() {
        binding.loading.show()
    }

    override fun startScanning() {
        binding.scannerView.setScanning(true)
    }

    override fun stopLoading() {
        binding.loading.hide()
    }

    override fun stopScanning() {
        binding.scannerView.setScanning(false)
    }

    /**
     * Requires the view's layout params to be margin params, or the cast throws; requestLayout is
     * needed because changing the params in place does not trigger a new layout.
     */
    fun View.setInsetTopUsingMargins(topMargin: Int) {
        (layoutParams as ViewGroup.MarginLayoutParams).topMargin = topMargin
        requestLayout()
    }

    private fun showPermissionDialogAndFinish() {
        // The camera stops before the dialog so no scan runs while the permission is gone.
        binding.scannerView.stopCamera()

        val dialog = GuidePermissionRevokedDialogBuilder(this, guide) {
            finish()
        }

        // If the dialog is not shown, nothing would call its finish callback, so the screen closes
        // here instead.
        if (!dialog.show()) {
            finish()
        }
    }
}

/**
 * Serves both as the polling period and as the delay before retrying after a network error.
 */
private const val UPDATE_INTERVAL_IN_SECONDS = 10L

// Offset in dp of the capacity view below the top inset
private const val PIN_HEIGHT_IN_DP = 72
