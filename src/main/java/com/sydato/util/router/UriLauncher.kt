package com.sydato.util.router

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the app's gb:// routes: a route is an ACTION_VIEW intent kept inside the app, which the
 * manifest's intent filters map to an activity.
 */
object UriLauncher {

    @JvmStatic
    fun getIntent(uri: String, context: Context?): Intent =
            Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(context?.packageName)

    @JvmStatic
    fun launch(uri: String, context: Context) {
        context.startActivity(getIntent(uri, context))
    }
}
