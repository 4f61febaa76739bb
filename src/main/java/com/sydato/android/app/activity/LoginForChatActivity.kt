/*
 * Shows a login-required prompt for chat inside an otherwise empty activity, with fade transitions
 * on open and close. Log In starts the sign-up flow with a user-profile intent passed along;
 * Cancel, or any other dismissal, simply closes the activity.
 */
package com.sydato.android.app.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.sydato.android.R
import com.sydato.android.feature.user.profile.UserProfileActivity
import com.sydato.android.registration.SignUpForkActivity

class LoginForChatActivity : AppCompatActivity() {

    /**
     * Pairs with the fade-in set in onCreate so the activity also fades out whenever it closes.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.hold, R.anim.fade_out_fast)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.fade_in_fast, R.anim.hold)

        AlertDialog.Builder(this)
                .setMessage(R.string.LOGIN_TO_CHAT)
                .setPositiveButton(R.string.LOG_IN) { _, _ ->
                    finish()
                    // The profile intent is handed to SignUpForkActivity.getIntent, which builds
                    // the intent that is actually started.
                    val intent = UserProfileActivity.getIntent(this, 0)
                    startActivity(SignUpForkActivity.getIntent(this, intent))
                }
                .setNegativeButton(R.string.CANCEL) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }
                .setOnDismissListener {
                    // The activity has no UI of its own besides the dialog, so any dismissal ends
                    // it.
                    finish()
                }
                .show()
    }

    companion object {
        @JvmStatic
        fun getIntent(context: Context): Intent {
            return Intent(context, LoginForChatActivity::class.java)
        }
    }

}
