package com.sydato.android

import org.robolectric.RuntimeEnvironment
import com.sydato.android.app.receiver.EventAlertAlarm
import com.sydato.persistence.updatemanager.PendingUpdate
import com.sydato.persistence.updatemanager.UpdateManager

/** The demo guide of the stub server's seed. */
const val DEMO_GUIDE_ID = 1

/** Downloads a guide from the stub server the way the app does: UpdateManager, then PendingUpdate. */
fun downloadGuide(guideId: Int = DEMO_GUIDE_ID) {
    TestServer.start()
    var done = false
    val listener = object : UpdateManager.UpdateManagerListener() {
        override fun onUpdateAvailable(pendingUpdate: PendingUpdate) {
            pendingUpdate.launchBackgroundUpdate(RuntimeEnvironment.getApplication(), EventAlertAlarm::class.java)
        }

        override fun onUpdateComplete() {
            done = true
        }
    }
    UpdateManager.getInstance().registerListener(guideId.toLong(), listener)
    awaitMainLooper { done }
    UpdateManager.getInstance().unregisterListener(guideId.toLong(), listener)
}
