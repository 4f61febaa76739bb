/*
 * Builds the leaderboard inside a bare activity and returns it with collection already launched:
 * three coroutines in the activity's lifecycle scope copy each new state into the adapter or a
 * modal.
 */
package com.sydato.android.leaderboard

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import org.robolectric.Robolectric

/**
 * The leaderboard's example: the host's part, which the app leaves to its host.
 * It creates LeaderboardViewModel through a factory, feeds its states to a RecyclerView with
 * LeaderboardRecyclerViewAdapter and hands the adapter the two modals.
 */
object LeaderboardExample {

    fun open(guideId: Long = 1, leaderboardId: Long = 1): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val factory = object : ViewModelProvider.Factory {
            // Casts a new LeaderboardViewModel to whatever class is asked for, so it serves only
            // that class; ViewModelProvider keeps the instance per activity, so the factory runs
            // once.
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                modelClass.cast(LeaderboardViewModel(leaderboardId, LeaderboardRepository(guideId)))!!
        }
        val viewModel = ViewModelProvider(activity, factory).get(LeaderboardViewModel::class.java)
        val adapter = LeaderboardRecyclerViewAdapter(activity)
        val pointValueModal = PointValueModalFragment.newInstance()
        val earningHistoryModal = EarningHistoryModalFragment()
        // The modals are given to the adapter before the list is attached, so rows it binds can
        // open them.
        adapter.setPointValueModal(pointValueModal)
        adapter.setEarningHistoryModal(earningHistoryModal)
        activity.setContentView(RecyclerView(activity).also {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = adapter
        })
        activity.lifecycleScope.launch { viewModel.uiState.collect { adapter.setItems(it.entries) } }
        activity.lifecycleScope.launch {
            viewModel.settingsState.collect { state ->
                val settings = state.settings ?: return@collect
                adapter.setIsActive(settings.active)
                adapter.notifyItemChanged(0)
                pointValueModal.setItems(settings.actions.orEmpty())
            }
        }
        activity.lifecycleScope.launch { viewModel.earningsState.collect { earningHistoryModal.setItems(it.earnings) } }
        return activity
    }
}
