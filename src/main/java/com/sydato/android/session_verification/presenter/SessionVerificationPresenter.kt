/*
 * Sends each scanned badge to the server and routes the answer to the scan states, sounds, metrics
 * and two cards. A verified attendee goes to the automatic card; an unverified one keeps its badge
 * and goes to the manual card; an error fails. Both cards feed one shared counter, and scanning
 * resumes only when that counter is back at zero. A card that is not yet set shows nothing for its
 * results.
 */
package com.sydato.android.session_verification.presenter

import android.content.Intent
import com.google.gson.Gson
import com.sydato.android.R
import com.sydato.android.qrscanner.QRScannerView
import com.sydato.android.session_verification.util.AttendanceScan
import com.sydato.android.session_verification.util.MediaPlayerAudioFeedback
import com.sydato.android.session_verification.util.SessionAttendanceApi
import com.sydato.android.session_verification.view.AutomaticVerificationCardView
import com.sydato.android.session_verification.view.ManualVerificationCardView
import com.sydato.android.session_verification.view.VerificationCardView
import com.sydato.models.scanning.IdentityScanResult
import com.sydato.models.scanning.SessionCapacityUpdate
import com.sydato.persistence.BaseSessionState
import com.sydato.stubs.push.PushChannels
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

/**
 * Verifies each scanned badge at the session: a verified attendee shows on the automatic card, one the
 * server will not admit by itself (a full session) on the manual card for staff to verify or dismiss.
 */
class SessionVerificationPresenter(
    private val scanUseCase: ScanUseCase,
    private val api: SessionAttendanceApi,
    private val spaceUid: String,
    private val productIdentifier: String,
    private val sessionId: Long,
    private val successFeedback: MediaPlayerAudioFeedback,
    private val errorFeedback: MediaPlayerAudioFeedback,
    private val metrics: AttendanceVerificationMetricsImpl
) : QRScannerView.Listener, ManualVerificationCardView.ActionListener {

    private var automaticCard: AutomaticVerificationCardView? = null
    private var manualCard: ManualVerificationCardView? = null
    private var manualBadge: String? = null
    /**
     * Example: the automatic card shows (1), the manual card shows (2), the automatic card hides
     * (1); scanning still waits until the manual card hides too (0).
     */
    private var cardsShown = 0

    /** Scanning waits while a card is shown. */
    private val cardVisibilityListener = VerificationCardView.VisibilityListener { shown ->
        cardsShown += if (shown) 1 else -1
        if (cardsShown == 0) scanUseCase.resumeScanning()
    }
    val automaticVerificationCardVisibilityListener = cardVisibilityListener
    val manualVerificationCardVisibilityListener = cardVisibilityListener

    /**
     * Cold: each subscriber binds its own push listener on the session's channel, for example
     * guide-abc-session-7, parses each message with Gson and unbinds on disposal; updates arrive
     * on the main thread.
     */
    val sessionCapacityObservable: Observable<SessionCapacityUpdate> = Observable.create<SessionCapacityUpdate> { emitter ->
        val channel = "guide-$productIdentifier-session-$sessionId"
        val listener = PushChannels.Listener { emitter.onNext(Gson().fromJson(it, SessionCapacityUpdate::class.java)) }
        PushChannels.bind(channel, listener)
        emitter.setCancellable { PushChannels.unbind(channel, listener) }
    }.observeOn(AndroidSchedulers.mainThread())

    fun setAutomaticVerificationCard(card: AutomaticVerificationCardView) {
        automaticCard = card
    }

    fun setManualVerificationCard(card: ManualVerificationCardView) {
        manualCard = card
    }

    override fun onIdentityScanned(result: IdentityScanResult) = verify(result.qrBadge, false)

    /** Not a badge: no attendee has it. */
    override fun onIntentScanned(intent: Intent) {
        // Starting the scan states first lets a non-badge go through the same stop, error flash
        // and resume as a failed verification.
        scanUseCase.onScanStarted()
        fail(true)
    }

    override fun onVerify() {
        // Hiding first may bring the count to zero and resume scanning, which verify's
        // onScanStarted then stops again.
        manualCard?.hide()
        // Resends the badge kept from the last unverified result, marked manual; nothing happens
        // if none was kept.
        manualBadge?.let { verify(it, true) }
    }

    override fun onDismiss() {
        manualCard?.hide()
    }

    private fun verify(qrBadge: String, manual: Boolean) {
        scanUseCase.onScanStarted()
        // The token is read at each call, and the answer returns on the main thread; a 404 HTTP
        // error counts as an unknown badge, and any other failure as an unknown error.
        api.verifyAttendee(BaseSessionState.getInstance().data, productIdentifier, sessionId, spaceUid, AttendanceScan(qrBadge, manual))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result.verified) {
                        scanUseCase.onVerified()
                        successFeedback.play()
                        metrics.onAttendeeVerified(sessionId, manual)
                        automaticCard?.show(result.attendee, R.string.ATTENDANCE_VERIFIED)
                    } else {
                        // Kept so staff can resend it; scanning stays stopped until the shown
                        // cards hide.
                        manualBadge = qrBadge
                        scanUseCase.onNeedsManualVerification()
                        manualCard?.show(result.attendee, R.string.ATTENDANCE_SESSION_FULL)
                    }
                }, { fail(it is HttpException && it.code() == 404) })
    }

    private fun fail(userDoesNotExist: Boolean) {
        errorFeedback.play()
        scanUseCase.onError(userDoesNotExist)
    }
}
