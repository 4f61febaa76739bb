package com.sydato.android.leaderboard

/** One user on the leaderboard; [id] is the user's id as text. */
data class LeaderboardUserItem(
    val id: String?,
    val firstName: String?,
    val lastName: String?,
    val avatarUrl: String?,
    val score: Int
)
