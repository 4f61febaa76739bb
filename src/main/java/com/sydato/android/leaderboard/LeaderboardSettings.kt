package com.sydato.android.leaderboard

/** Whether earning is [active] (else paused) and the actions that earn points. */
data class LeaderboardSettings(
    val active: Boolean,
    val actions: List<LeaderboardAction>?
)
