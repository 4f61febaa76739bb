/*
 * Robolectric tests that build a LeaderboardViewModel against the test server and wait on the main
 * looper until its three state flows (uiState, earningsState and settingsState) fill, then check
 * what they hold. Sign-in is global: a test that needs a user calls signIn before building the
 * view model, and tearDown signs out so each test starts signed out.
 */
package com.sydato.android.leaderboard

import com.sydato.android.TestServer
import com.sydato.android.awaitMainLooper
import com.sydato.android.signIn
import com.sydato.android.signOut
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LeaderboardViewModelTest {

    /**
     * Started when the test is built; its requests list shows which calls reached it.
     */
    private val server = TestServer.start()

    @After
    fun tearDown() = signOut()

    @Test
    fun loadsEntriesSettingsAndTheSignedInUsersEarnings() {
        signIn("dan@example.com", "dan-password")
        val viewModel = LeaderboardViewModel(1, LeaderboardRepository(1))
        // The earnings and the settings arrive on their own, so the test waits for both before it
        // waits for the entries.
        awaitMainLooper { viewModel.earningsState.value.earnings.isNotEmpty() && viewModel.settingsState.value.settings != null }
        awaitMainLooper { viewModel.uiState.value.entries.isNotEmpty() }

        assertEquals(listOf("Anna" to 120, "Ben" to 95, "Cleo" to 80, "Dan" to 45),
            viewModel.uiState.value.entries.map { it.firstName to it.score })
        // The entries are checked in score order, 120, 95, 80 and 45, so index 3 is Dan.
        assertEquals("4", viewModel.uiState.value.entries[3].id)
        val settings = viewModel.settingsState.value.settings!!
        assertTrue(settings.active)
        // Index 4 is the fifth action the server sends for this leaderboard.
        assertEquals(LeaderboardActionType.CUSTOM_FORM_POINTS, settings.actions!![4].actionType)
        assertEquals(mapOf("en" to "the session survey"), settings.actions!![4].formName)
        // These add up to 45 points (10 + 20 + 5 + 5 + 5), the same as Dan's score in the entries
        // above.
        assertEquals(listOf(10, 20, 5, 5, 5), viewModel.earningsState.value.earnings.map { it.points })
    }

    @Test
    fun signedOutTheHistoryIsEmptyUntilARefreshAfterSigningIn() {
        // No user is signed in, so the history stays empty while the settings still load.
        val viewModel = LeaderboardViewModel(1, LeaderboardRepository(1))
        awaitMainLooper { viewModel.settingsState.value.settings != null }
        assertEquals(emptyList<LeaderboardUserActionItem>(), viewModel.earningsState.value.earnings)

        signIn("anna@example.com", "anna-password")
        // Signing in alone does not load the history here; only the explicit refresh fills it.
        viewModel.refreshUserActionHistory()
        awaitMainLooper { viewModel.earningsState.value.earnings.isNotEmpty() }
        assertEquals("Logged in to the app", viewModel.earningsState.value.earnings[0].description)
    }

    @Test
    fun aLeaderboardTheServerDoesNotKnowLeavesTheStatesEmpty() {
        // On a device an exception no coroutine catches ends the app; here it would only be printed.
        val uncaught = mutableListOf<Throwable>()
        // Collects any exception thrown on the test thread, so a failed load that no coroutine
        // catches fails the test.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> uncaught += e }
        val viewModel = LeaderboardViewModel(9, LeaderboardRepository(9))
        // Leaderboard 9 is unknown to the server, so the test waits until both requests have at
        // least reached it.
        awaitMainLooper { "GET /leaderboards/9/settings" in server.requests && "GET /guides/9/leaderboard/users" in server.requests }
        // Runs the looper 20 more times about 10 ms apart, roughly 200 ms, so the failed responses
        // are handled before the states are checked.
        repeat(20) { awaitMainLooper { true }; Thread.sleep(10) }

        assertEquals(emptyList<LeaderboardUserItem>(), viewModel.uiState.value.entries)
        assertNull(viewModel.settingsState.value.settings)
        // The handler is removed before the last assertion, so a failure there does not leave it
        // set for later tests.
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(emptyList<Throwable>(), uncaught)
    }
}
