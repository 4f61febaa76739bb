package com.sydato.android.feature.user.profile

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** The signed-in user's profile. */
class UserProfileActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_USER_ID = "userId"

        @JvmStatic
        fun getIntent(context: Context, userId: Int): Intent =
                Intent(context, UserProfileActivity::class.java).putExtra(EXTRA_USER_ID, userId)
    }
}
