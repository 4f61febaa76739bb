package com.sydato.util

import android.content.Intent
import android.net.Uri

object ContactUtil {

    /** An intent to write an e-mail to [address] (only e-mail apps take it). */
    @JvmStatic
    fun getEmailIntent(address: String): Intent =
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
}
