package com.sydato.android.registration

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Leads to signing in, then starts the intent it carries. */
class SignUpForkActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_NEXT_INTENT = "nextIntent"

        @JvmStatic
        fun getIntent(context: Context, nextIntent: Intent): Intent =
                Intent(context, SignUpForkActivity::class.java).putExtra(EXTRA_NEXT_INTENT, nextIntent)
    }
}
