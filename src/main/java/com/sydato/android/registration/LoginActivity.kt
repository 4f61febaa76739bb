/*
 * Reads the e-mail and password fields and posts them. On an answer with a body, it stores the
 * token in the session state, sets the current user, posts CurrentUserUpdatedEvent on the default
 * EventBus and finishes. An answer without a body marks the password field as refused, and a
 * network failure shows a toast; in both cases the screen stays open.
 */
package com.sydato.android.registration

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.sydato.android.R
import com.sydato.persistence.BaseSessionState
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.rest.rest.RetrofitProvider
import com.sydato.util.eventbus.CurrentUserUpdatedEvent
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Signs in with e-mail and password: the server answers with the user and a session token. Returns
 * RESULT_OK once signed in.
 */
class LoginActivity : AppCompatActivity() {

    private val api = RetrofitProvider.newBuilderApi(LoginApi::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<Button>(R.id.loginButton).setOnClickListener { logIn() }
    }

    private fun logIn() {
        val email = findViewById<EditText>(R.id.loginEmail)
        val password = findViewById<EditText>(R.id.loginPassword)
        // An empty field is marked and nothing is sent.
        val empty = listOf(email, password).filter { it.text.isEmpty() }
        empty.forEach { it.error = getString(R.string.LOGIN_FIELD_REQUIRED) }
        if (empty.isNotEmpty()) return

        // The text is read once here, so edits made during the call do not change what is sent.
        val credentials = Credentials(email.text.toString(), password.text.toString())
        api.login(credentials).enqueue(object : Callback<LoginResult> {
            override fun onResponse(call: Call<LoginResult>, response: Response<LoginResult>) {
                val result = response.body()
                // Retrofit gives a null body for a non-2xx answer, so any status the server
                // rejects ends up on this branch.
                if (result == null) {
                    password.error = getString(R.string.LOGIN_REFUSED)
                    return
                }
                // The token is stored before the event is posted, so any listener that reads the
                // session already sees it.
                BaseSessionState.getInstance().data = result.token
                GlobalsUtil.CURRENT_USER = result.user
                EventBus.getDefault().post(CurrentUserUpdatedEvent())
                // Only this path returns RESULT_OK; leaving the screen any other way gives the
                // caller the default cancelled result.
                setResult(RESULT_OK)
                finish()
            }

            override fun onFailure(call: Call<LoginResult>, t: Throwable) {
                Toast.makeText(this@LoginActivity, R.string.LOGIN_FAILED, Toast.LENGTH_LONG).show()
            }
        })
    }

    companion object {
        @JvmStatic
        fun startForResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, LoginActivity::class.java), requestCode)
        }
    }
}
