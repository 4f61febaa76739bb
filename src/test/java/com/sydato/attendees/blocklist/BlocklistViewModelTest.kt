/*
 * Checks that BlocklistViewModel loads the signed-in user's blocklist from the test server into
 * LiveData: the users Anna blocks, the users blocking her, and her ban flag.
 */
package com.sydato.attendees.blocklist

import com.sydato.android.TestServer
import com.sydato.android.awaitMainLooper
import com.sydato.android.signIn
import com.sydato.android.signOut
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BlocklistViewModelTest {

    init {
        TestServer.start()
    }

    @After
    fun tearDown() = signOut()

    @Test
    fun deliversTheSignedInUsersBlocklistFromTheServer() {
        signIn("anna@example.com", "anna-password")
        val blocklistInfo = BlocklistViewModel().blocklistInfo
        // An empty observer that is never removed keeps blocklistInfo active while the main looper
        // is polled.
        blocklistInfo.observeForever { }
        // Polls until the blocked list has entries, because before the server answers the value is
        // null or empty.
        awaitMainLooper { blocklistInfo.value?.listOfBlockedUserIds?.isNotEmpty() == true }

        val info = blocklistInfo.value!!
        assertEquals(listOf(3), info.listOfBlockedUserIds)
        assertEquals(listOf(4), info.listOfUserIdsBlockingCurrentUser)
        assertFalse(info.isCurrentUserBanned)
        // Blocked either way round, a user is blocklisted.
        assertTrue(info.isBlocklisted(3))
        assertTrue(info.isBlocklisted(4))
        assertFalse(info.isBlocklisted(2))
    }
}
