package com.sydato.android

import android.app.Application
import android.content.Context
import com.sydato.persistence.guideset.GuideSet

/** The app: keeps its context for code that runs without one (Settings.getBuilderHost), and loads the downloaded guides. */
class SydatoApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        GuideSet.init(this)
    }

    companion object {
        lateinit var context: Context
            private set
    }
}
