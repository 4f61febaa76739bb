package com.sydato.android.leaderboard

/** One entry of the signed-in user's earning history: what earned the points. */
data class LeaderboardUserActionItem(
    val description: String?,
    val points: Int
)
