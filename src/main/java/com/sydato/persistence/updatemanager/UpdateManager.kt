package com.sydato.persistence.updatemanager

import android.os.Handler
import android.os.Looper
import com.sydato.persistence.guideset.GuideSet
import com.sydato.rest.rest.RetrofitProvider

/**
 * Finds newer versions of guides on the server. A listener registered for a guide hears of an
 * update (a guide that is not downloaded yet counts as one), then of the progress and end of it.
 */
class UpdateManager private constructor() {

    /** Hears of one guide's update; each call does nothing unless overridden. Calls come on the main thread. */
    open class UpdateManagerListener {
        open fun onUpdateAvailable(pendingUpdate: PendingUpdate) {}
        open fun onProgress(progress: Int, total: Int) {}
        open fun onUpdateComplete() {}
        open fun onError() {}
    }

    private val listeners = HashMap<Long, MutableList<UpdateManagerListener>>()
    private val mainThread = Handler(Looper.getMainLooper())

    /** Registers the listener and checks the server for an update of the guide. */
    fun registerListener(guideId: Long, listener: UpdateManagerListener) {
        synchronized(listeners) { listeners.getOrPut(guideId) { ArrayList() }.add(listener) }
        Thread {
            try {
                val latest = RetrofitProvider.newBuilderApi(GuideApi::class.java).getGuides().execute().body()
                        ?.firstOrNull { it.guideId.toLong() == guideId } ?: return@Thread
                val downloaded = GuideSet.get().getDownloadedWithId(guideId.toInt())
                if (downloaded == null || downloaded.version < latest.version) {
                    val update = PendingUpdate(guideId.toInt())
                    mainThread.post { if (isRegistered(guideId, listener)) listener.onUpdateAvailable(update) }
                }
            } catch (e: Exception) {
                mainThread.post { if (isRegistered(guideId, listener)) listener.onError() }
            }
        }.start()
    }

    fun unregisterListener(guideId: Long, listener: UpdateManagerListener) {
        synchronized(listeners) { listeners[guideId]?.remove(listener) }
    }

    private fun isRegistered(guideId: Long, listener: UpdateManagerListener) =
            synchronized(listeners) { listeners[guideId]?.contains(listener) == true }

    internal fun notify(guideId: Int, call: (UpdateManagerListener) -> Unit) {
        mainThread.post {
            synchronized(listeners) { listeners[guideId.toLong()]?.toList().orEmpty() }.forEach(call)
        }
    }

    companion object {
        private val instance = UpdateManager()

        @JvmStatic
        fun getInstance(): UpdateManager = instance
    }
}
