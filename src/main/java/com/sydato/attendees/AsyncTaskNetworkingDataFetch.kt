package com.sydato.attendees

import android.content.Context
import android.os.AsyncTask
import com.sydato.attendees.cache.AttendeeCache
import com.sydato.models.Attendee
import com.sydato.models.Invitation
import com.sydato.persistence.BaseSessionState
import com.sydato.persistence.guideset.guide.Guide
import com.sydato.rest.rest.RetrofitProvider
import java.io.IOException

/**
 * Fetches a guide's networking data in the background: its attendees (kept in the AttendeeCache,
 * whose copy serves unless [forceRefresh]) and, signed in, the user's connections and invitations.
 * The [listener] hears the result on the main thread: null without a guide or when the server
 * cannot be reached.
 */
@Suppress("DEPRECATION")
class AsyncTaskNetworkingDataFetch(
    context: Context,
    private val forceRefresh: Boolean,
    private val guide: Guide?,
    private val listener: Listener
) : AsyncTask<Void?, Void?, AsyncTaskNetworkingDataFetch.NetworkingDataFetchResult?>() {

    interface Listener {
        fun onAllNetworkingDataFetched(result: NetworkingDataFetchResult?)
    }

    class NetworkingDataFetchResult(
        val attendees: List<Attendee>,
        val connections: List<Attendee>,
        val invitations: List<Invitation>
    )

    private val context = context.applicationContext
    private val api = RetrofitProvider.newBuilderApi(NetworkingApi::class.java)

    override fun doInBackground(vararg params: Void?): NetworkingDataFetchResult? {
        val guide = guide ?: return null
        val cache = AttendeeCache(context, guide.productIdentifier)
        val token = BaseSessionState.getInstance().data
        return try {
            val attendees = (if (forceRefresh) null else cache.readAll())
                ?: api.getAttendees(guide.guideId).execute().body()?.also { cache.write(it) }
                ?: return null
            NetworkingDataFetchResult(
                attendees,
                token?.let { api.getConnections(it, guide.guideId).execute().body() }.orEmpty(),
                token?.let { api.getInvitations(it, guide.guideId).execute().body() }.orEmpty()
            )
        } catch (e: IOException) {
            null
        }
    }

    override fun onPostExecute(result: NetworkingDataFetchResult?) {
        listener.onAllNetworkingDataFetched(result)
    }
}
