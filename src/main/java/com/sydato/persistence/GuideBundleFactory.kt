package com.sydato.persistence

import android.content.Context
import java.io.File

object GuideBundleFactory {

    /** The bundle of the guide with this product identifier, in the app's files. */
    @JvmStatic
    fun get(productIdentifier: String?, context: Context): GuideBundle? =
            productIdentifier?.let { GuideBundle(File(context.filesDir, "guides/$it")) }
}
