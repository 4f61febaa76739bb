package com.sydato.module_common

import android.app.Activity
import android.content.Intent

class Sharer(private val activity: Activity?) {

    /** What is shared: a subject and a text (which carries the link). */
    interface Shareable {
        val subject: String
        val text: String
    }

    fun share(shareable: Shareable) {
        val send = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, shareable.subject)
                .putExtra(Intent.EXTRA_TEXT, shareable.text)
        activity?.startActivity(Intent.createChooser(send, shareable.subject))
    }
}
