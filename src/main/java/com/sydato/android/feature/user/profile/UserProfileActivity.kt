/*
 * Shows the current user's name and avatar, fetched once per onCreate with the session data as the
 * Authorization header. If there is no session data, it forwards to sign-up, passing along its own
 * intent, and closes itself before any layout is set.
 */
package com.sydato.android.feature.user.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.squareup.picasso.Picasso
import com.sydato.android.R
import com.sydato.android.registration.SignUpForkActivity
import com.sydato.models.User
import com.sydato.models.util.UserUtil
import com.sydato.persistence.BaseSessionState
import com.sydato.rest.rest.RetrofitProvider
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The signed-in user's profile: name and avatar, loaded from the server. Signed out, it leads to signing in. */
class UserProfileActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val token = BaseSessionState.getInstance().data
        if (token == null) {
            startActivity(SignUpForkActivity.getIntent(this, intent))
            // finish followed by return stops the rest of onCreate from running on a closing
            // activity that has no layout.
            finish()
            return
        }
        setContentView(R.layout.activity_user_profile)
        val api = RetrofitProvider.newBuilderApi(UserApi::class.java)
        api.getCurrentUser(token).enqueue(object : Callback<User> {
            override fun onResponse(call: Call<User>, response: Response<User>) {
                // A response without a body, such as an error status, leaves the laid-out views
                // unchanged.
                val user = response.body() ?: return
                findViewById<TextView>(R.id.userProfileName).text = UserUtil.getName(user.firstName, user.lastName)
                val avatar = findViewById<ImageView>(R.id.userProfileAvatar)
                // On Android, Retrofit delivers callbacks on the main thread, so the views are
                // updated directly.
                Picasso.with(this@UserProfileActivity).load(user.avatar).into(avatar)
            }

            // Network failures are silent, and the screen keeps its empty layout.
            override fun onFailure(call: Call<User>, t: Throwable) = Unit
        })
    }

    companion object {
        const val EXTRA_USER_ID = "userId"

        @JvmStatic
        fun getIntent(context: Context, userId: Int): Intent =
                Intent(context, UserProfileActivity::class.java).putExtra(EXTRA_USER_ID, userId)
    }
}
