/*
 * Holds the leaderboard entries shown on screen; the list is empty by default.
 */
package com.sydato.android.leaderboard

data class LeaderboardUIState(
    val entries: List<LeaderboardUserItem> = emptyList()
)
