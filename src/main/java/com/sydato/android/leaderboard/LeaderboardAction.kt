package com.sydato.android.leaderboard

/** An action that earns points; a [frequency] of 1 earns them the first time only. */
data class LeaderboardAction(
    val actionType: LeaderboardActionType?,
    val points: Int,
    val frequency: Int?,
    val enabled: Boolean,
    val formName: Map<String, String>?
)
