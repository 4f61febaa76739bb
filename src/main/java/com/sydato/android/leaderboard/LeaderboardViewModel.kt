/*
 * Exposes three read-only state streams for one leaderboard screen: the user entries, the
 * leaderboard settings and the earning history. Each stream is fed by a long-running collector of
 * a repository flow that copies each emission into its own state. The refresh methods only ask the
 * repository to reload, and their results reach the UI through those collectors rather than as
 * return values. All these coroutines run in viewModelScope, so they end when the ViewModel is
 * cleared.
 */
package com.sydato.android.leaderboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LeaderboardViewModel(
  leaderboardId: Long,
  private val leaderboardRepository: LeaderboardRepository
) : ViewModel() {
  private val _uiState = MutableStateFlow(LeaderboardUIState())
  val uiState: StateFlow<LeaderboardUIState> = _uiState.asStateFlow()

  private val _settingsState = MutableStateFlow(LeaderboardSettingsState())
  val settingsState: StateFlow<LeaderboardSettingsState> = _settingsState.asStateFlow()

  private val _earningsState = MutableStateFlow(LeaderboardEarningHistoryState())
  val earningsState: StateFlow<LeaderboardEarningHistoryState> = _earningsState.asStateFlow()

  /**
   * For each stream, the collector is launched before its refresh is requested. leaderboardId is
   * used only here for the first settings load and is not kept.
   */
  init {
    bindLeaderboardUserItems()
    refreshLeaderboardUserItems()

    bindUserActionHistory()
    refreshUserActionHistory()

    bindSettings()
    refreshSettings(leaderboardId)
  }

  private fun bindLeaderboardUserItems() {
    viewModelScope.launch {
      // copy replaces only the entries field, so other fields of the UI state keep their values
      // across emissions.
      leaderboardRepository.getUsers().collect { entries ->
        _uiState.update { it.copy(entries = entries) }
      }
    }
  }

  private fun bindSettings() {
    viewModelScope.launch {
      leaderboardRepository.getLeaderboardSettings().collect { settings ->
        _settingsState.update { it.copy(settings = settings) }
      }
    }
  }

  private fun bindUserActionHistory() {
    viewModelScope.launch {
      leaderboardRepository.getEarningHistory().collect { history ->
        _earningsState.update { it.copy(earnings = history) }
      }
    }
  }

  /**
   * This is public so the UI can reload on demand. It returns nothing, and new users arrive
   * through the getUsers collector started in init.
   */
  fun refreshLeaderboardUserItems() {
    viewModelScope.launch {
      leaderboardRepository.refreshLeaderboardUsers()
    }
  }

  /**
   * The id is passed on each call because the constructor's leaderboardId is not stored.
   */
  fun refreshSettings(id: Long) {
    viewModelScope.launch {
      leaderboardRepository.refreshLeaderboardSettings(id)
    }
  }

  fun refreshUserActionHistory() {
    viewModelScope.launch {
      leaderboardRepository.refreshEarningHistory()
    }
  }
}
