package com.sydato.android

import android.os.Looper
import com.sydato.android.registration.Credentials
import com.sydato.android.registration.LoginApi
import com.sydato.persistence.BaseSessionState
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.rest.Settings
import com.sydato.rest.rest.RetrofitProvider
import com.sydato.stubs.server.StubServer
import org.robolectric.Shadows.shadowOf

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

fun signOut() {
    BaseSessionState.getInstance().data = null
    GlobalsUtil.CURRENT_USER = null
}
