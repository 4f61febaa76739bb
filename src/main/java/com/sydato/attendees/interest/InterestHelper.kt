/*
 * Fetches the current guide's interests on a background thread and passes them to the Listener.
 * doInBackground runs loadInterests, which first takes the InterestCache contents if the cache was
 * checked under a minute ago, then calls the server in any case. A non-null server answer replaces
 * that result and, when non-empty, rewrites the cache and its check time. No cache exists when no
 * guide is set, so only the server is used. onPostExecute hands the list to the listener on the
 * main thread.
 */
package com.sydato.attendees.interest

import android.content.Context
import android.os.AsyncTask
import com.sydato.attendees.NetworkingApi
import com.sydato.crashlogger.CrashLogger
import com.sydato.models.Interest
import com.sydato.persistence.cache.InterestCache
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.rest.rest.RetrofitProvider
import java.io.IOException
import java.util.concurrent.TimeUnit

class InterestHelper(
    private val context: Context,
    private val listener: Listener
) : AsyncTask<Void?, Void?, List<Interest>>() {

    private val api: NetworkingApi = RetrofitProvider.newBuilderApi(NetworkingApi::class.java)
    private var interestsList = emptyList<Interest>()
    /**
     * Null when GlobalsUtil.GUIDE is null; every cache use below is guarded for that.
     */
    private val interestCache = createInterestCache()
    private val DATA_UPDATE_INTERVAL_MS: Long = TimeUnit.MINUTES.toMillis(1)
    private val threadName = "InterestHelper"

    private fun createInterestCache(): InterestCache? {
        val guideId = GlobalsUtil.GUIDE?.guideId?.toString()
        return guideId?.let {
            InterestCache(context, it)
        }
    }

    private fun cacheInterests(list: List<Interest>?) {
        list?.let {
            if (!it.isNullOrEmpty()) {
                // Rows are written only if clearing them succeeded, but the check time is updated
                // either way.
                if (interestCache?.deleteAll(true) == true) {
                    interestCache.write(it)
                }
                interestCache?.updateLastTimeChecked()
            }
        }
    }

    private fun loadInterests() {
        if (interestCache != null) {
            if (shouldLoadFromCache(interestCache.lastTimeChecked)) {
                interestsList = loadInterestsFromCache()
            }
        }
        // A null body or no answer keeps whatever the cache step produced: an empty list if the
        // cache was stale, empty or absent.
        val interestsFromServer = try {
            api.getInterests("${GlobalsUtil.GUIDE_ID}").execute().body()
        } catch (e: IOException) {
            null
        }
        if (interestsFromServer != null) {
            cacheInterests(interestsFromServer)
            interestsList = interestsFromServer
        } else {
            CrashLogger.log("Null interests")
        }
    }

    private fun loadInterestsFromCache(): List<Interest> {
        var interestsFromCache: List<Interest>? = emptyList()
        if (interestCache?.count() ?: 0 > 0) {
            interestsFromCache = interestCache?.readAll()
        }
        return interestsFromCache ?: emptyList()
    }

    private fun shouldLoadFromCache(lastTimeChecked: Long): Boolean {
        return if (lastTimeChecked == 0L) {
            // A zero time means never checked. Example: checked 30 s ago gives 30000 < 60000, so
            // the cache is used; checked 90 s ago it is not.
            false
        } else System.currentTimeMillis() - lastTimeChecked < DATA_UPDATE_INTERVAL_MS
    }

    override fun doInBackground(vararg params: Void?): List<Interest> {
        Thread.currentThread().name = threadName
        loadInterests()
        return interestsList
    }

    override fun onPostExecute(list: List<Interest>?) {
        super.onPostExecute(list)
        list?.let {
            listener.onInterestDataFetched(it)
        }
    }
}
