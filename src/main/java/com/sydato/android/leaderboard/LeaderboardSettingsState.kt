/*
 * Holds the screen's leaderboard settings; they are null by default.
 */
package com.sydato.android.leaderboard

data class LeaderboardSettingsState(
    val settings: LeaderboardSettings? = null
)
