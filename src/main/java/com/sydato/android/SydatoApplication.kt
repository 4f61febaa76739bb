package com.sydato.android

import android.app.Application
import android.content.Context

/** The app: keeps its context for code that runs without one (Settings.getBuilderHost). */
class SydatoApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        lateinit var context: Context
            private set
    }
}
