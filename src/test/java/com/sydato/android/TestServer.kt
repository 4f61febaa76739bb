package com.sydato.android

import android.app.Activity
import android.hardware.Camera
import android.os.Looper
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.sydato.android.qrscanner.QRScannerView
import com.sydato.android.registration.Credentials
import com.sydato.android.registration.LoginApi
import com.sydato.persistence.BaseSessionState
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.rest.Settings
import com.sydato.rest.rest.RetrofitProvider
import com.sydato.stubs.server.StubServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** The stub server of the tests and the launcher: started once, with the app's host setting pointed at it. */
object TestServer {

    private val server by lazy { StubServer.start().also { System.setProperty(Settings.API_HOST_PROPERTY, it.url) } }

    fun start(): StubServer = server
}

/** Runs the main looper, where network replies arrive from other threads, until [done] holds; fails after 10 s. */
fun awaitMainLooper(done: () -> Boolean) {
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("the main looper did not get there in 10 s")
}

/** Signs in as the login job does: the precondition of jobs for a signed-in user. */
fun signIn(email: String, password: String) {
    val api = RetrofitProvider.newBuilderApi(LoginApi::class.java)
    val result = api.login(Credentials(email, password)).execute().body()!!
    BaseSessionState.getInstance().data = result.token
    GlobalsUtil.CURRENT_USER = result.user
}

/** The camera (Robolectric's) of the activity's QR scanner, or null. */
fun Activity.camera(): Camera? = ReflectionHelpers.getField(findViewById<QRScannerView>(R.id.scannerView), "camera")

/** The scanner's camera delivers a 640×480 NV21 frame showing a QR code of [text]. */
fun Activity.showCode(text: String) {
    val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 640, 480)
    val frame = ByteArray(640 * 480 * 3 / 2) { if (it < 640 * 480 && code[it % 640, it / 640]) 0 else -1 }
    shadowOf(camera()).invokePreviewCallback(frame)
}

fun signOut() {
    BaseSessionState.getInstance().data = null
    GlobalsUtil.CURRENT_USER = null
}
