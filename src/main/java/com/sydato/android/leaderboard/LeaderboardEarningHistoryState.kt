/*
 * Holds the earning-history entries to display, an empty list unless supplied.
 */
package com.sydato.android.leaderboard

data class LeaderboardEarningHistoryState(
    val earnings: List<LeaderboardUserActionItem> = listOf()
)
