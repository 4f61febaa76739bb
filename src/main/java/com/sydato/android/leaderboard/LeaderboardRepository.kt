/*
 * Three state flows hold the users, the settings and the earning history. The refresh methods
 * fetch from the API and write into them, and the getters expose them as read-only Flows. load
 * logs IOException and HttpException and swallows them, so nothing reaches the caller and the flow
 * keeps its value.
 */
package com.sydato.android.leaderboard

import android.util.Log
import com.sydato.persistence.BaseSessionState
import com.sydato.rest.rest.RetrofitProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import retrofit2.HttpException
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import java.io.IOException

/**
 * The leaderboard of one guide from the server. Each stream keeps the last values loaded, so a
 * collector gets what a later refresh loads; a refresh that fails keeps them.
 */
class LeaderboardRepository(
    private val guideId: Long,
    private val api: Api = RetrofitProvider.newBuilderApi(Api::class.java)
) {

    interface Api {
        @GET("guides/{guideId}/leaderboard/users")
        suspend fun getUsers(@Path("guideId") guideId: Long): List<LeaderboardUserItem>

        @GET("leaderboards/{id}/settings")
        suspend fun getSettings(@Path("id") id: Long): LeaderboardSettings

        /** The signed-in user's (the session token in [authorization]) earning history. */
        @GET("guides/{guideId}/leaderboard/history")
        suspend fun getEarningHistory(@Path("guideId") guideId: Long, @Header("Authorization") authorization: String): List<LeaderboardUserActionItem>
    }

    private val users = MutableStateFlow<List<LeaderboardUserItem>>(emptyList())
    /**
     * Starts as null; getLeaderboardSettings filters null out, so its collectors get nothing until
     * the first successful load.
     */
    private val settings = MutableStateFlow<LeaderboardSettings?>(null)
    private val earningHistory = MutableStateFlow<List<LeaderboardUserActionItem>>(emptyList())

    fun getUsers(): Flow<List<LeaderboardUserItem>> = users

    fun getLeaderboardSettings(): Flow<LeaderboardSettings> = settings.filterNotNull()

    fun getEarningHistory(): Flow<List<LeaderboardUserActionItem>> = earningHistory

    suspend fun refreshLeaderboardUsers() = load { users.value = api.getUsers(guideId) }

    suspend fun refreshLeaderboardSettings(id: Long) = load { settings.value = api.getSettings(id) }

    /** Signed out, the history is empty. */
    suspend fun refreshEarningHistory() {
        // Without a session token there is no user whose history could be asked for.
        val token = BaseSessionState.getInstance().data
        if (token == null) earningHistory.value = emptyList()
        else load { earningHistory.value = api.getEarningHistory(guideId, token) }
    }

    /**
     * Declared inline so that the lambda may call the suspend API functions from the suspend
     * refresh methods. Only the two caught types are handled; anything else, including coroutine
     * cancellation, reaches the caller.
     */
    private inline fun load(request: () -> Unit) {
        try {
            request()
        } catch (e: IOException) {
            Log.w(TAG, "leaderboard not loaded", e)
        } catch (e: HttpException) {
            Log.w(TAG, "leaderboard not loaded", e)
        }
    }

    private companion object {
        const val TAG = "LeaderboardRepository"
    }
}
