/*
 * Runs the sign-in screen for a result, then finishes itself, first starting the intent it carries
 * if sign-in succeeded.
 */
package com.sydato.android.registration

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Leads to signing in, then starts the intent it carries. */
class SignUpForkActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation, so a recreated activity does not open the sign-in screen a
        // second time.
        if (savedInstanceState == null) LoginActivity.startForResult(this, REQUEST_LOGIN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        @Suppress("DEPRECATION")
        val nextIntent = intent.getParcelableExtra<Intent>(EXTRA_NEXT_INTENT)
        // Without an OK result or a carried intent, the activity just closes.
        if (resultCode == RESULT_OK && nextIntent != null) startActivity(nextIntent)
        finish()
    }

    companion object {
        const val EXTRA_NEXT_INTENT = "nextIntent"
        private const val REQUEST_LOGIN = 1

        @JvmStatic
        fun getIntent(context: Context, nextIntent: Intent): Intent =
                Intent(context, SignUpForkActivity::class.java).putExtra(EXTRA_NEXT_INTENT, nextIntent)

        /**
         * Carries no next intent, so after sign-in the activity just finishes.
         */
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SignUpForkActivity::class.java))
        }
    }
}
