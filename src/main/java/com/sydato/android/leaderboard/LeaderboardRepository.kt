package com.sydato.android.leaderboard

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The leaderboard of one guide from the server. Each stream keeps the last values loaded, so a
 * collector gets what a later refresh loads.
 */
class LeaderboardRepository(private val api: Api, private val guideId: Long) {

    interface Api {
        @GET("api/guides/{guideId}/leaderboard/users")
        suspend fun getUsers(@Path("guideId") guideId: Long): List<LeaderboardUserItem>

        @GET("api/leaderboards/{id}/settings")
        suspend fun getSettings(@Path("id") id: Long): LeaderboardSettings

        @GET("api/guides/{guideId}/leaderboard/history")
        suspend fun getEarningHistory(@Path("guideId") guideId: Long): List<LeaderboardUserActionItem>
    }

    private val users = MutableStateFlow<List<LeaderboardUserItem>>(emptyList())
    private val settings = MutableStateFlow<LeaderboardSettings?>(null)
    private val earningHistory = MutableStateFlow<List<LeaderboardUserActionItem>>(emptyList())

    fun getUsers(): Flow<List<LeaderboardUserItem>> = users

    fun getLeaderboardSettings(): Flow<LeaderboardSettings> = settings.filterNotNull()

    fun getEarningHistory(): Flow<List<LeaderboardUserActionItem>> = earningHistory

    suspend fun refreshLeaderboardUsers() {
        users.value = api.getUsers(guideId)
    }

    suspend fun refreshLeaderboardSettings(id: Long) {
        settings.value = api.getSettings(id)
    }

    suspend fun refreshEarningHistory() {
        earningHistory.value = api.getEarningHistory(guideId)
    }
}
