/*
 * Builds Retrofit API objects: newApi makes a new Retrofit for the given host on each call, with
 * Gson conversion, RxJava2 call adapters and callbacks posted to the main looper, and
 * newBuilderApi does the same for Settings.getBuilderHost. Nothing is cached, so a caller that
 * reuses an API object keeps it itself.
 */
package com.sydato.rest.rest

import android.os.Handler
import android.os.Looper
import com.sydato.rest.Settings
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.Executor

object RetrofitProvider {

    /** Callbacks of enqueued calls run on the main thread (Retrofit does so only where it detects Android). */
    private val mainThread = Executor { Handler(Looper.getMainLooper()).post(it) }

    @JvmStatic
    fun <T> newApi(api: Class<T>, host: String): T = Retrofit.Builder()
            .baseUrl(host)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .callbackExecutor(mainThread)
            .build()
            .create(api)

    @JvmStatic
    fun <T> newBuilderApi(api: Class<T>): T = newApi(api, Settings.getBuilderHost())
}
