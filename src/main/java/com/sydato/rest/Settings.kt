package com.sydato.rest

import android.content.Context
import com.sydato.android.R
import com.sydato.android.SydatoApplication

/**
 * Where the app's server is: the api_host string resource, overridden by the system property
 * [API_HOST_PROPERTY] (tests and the launcher set it to the stub server they start).
 */
object Settings {

    const val API_HOST_PROPERTY = "sydato.api.host"

    @JvmStatic
    fun getAPIHost(context: Context?): String =
            System.getProperty(API_HOST_PROPERTY) ?: (context ?: SydatoApplication.context).getString(R.string.api_host)

    /** The host of the builder API (RetrofitProvider.newBuilderApi), the same server; needs no Context. */
    @JvmStatic
    fun getBuilderHost(): String = getAPIHost(SydatoApplication.context)
}
