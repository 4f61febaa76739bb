/*
 * Checks when the attendee list adapter puts a connection-requests row first and what that row
 * says. Each case builds a new Adapter, whose init passes the invitations, the enabled flag and
 * the show-if-empty flag to addIncomingRequests, and requestsRow then reads position 0.
 */
package com.sydato.attendees

import android.widget.FrameLayout
import android.widget.TextView
import com.sydato.android.TestServer
import com.sydato.android.signIn
import com.sydato.android.signOut
import com.sydato.models.Attendee
import com.sydato.models.Invitation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AttendeesWithIncomingRequestsAdapterTest {

    init {
        TestServer.start()
    }

    @After
    fun tearDown() = signOut()

    private class Adapter(invitations: List<Invitation>?, enabled: Boolean, showIfEmpty: Boolean) :
            AttendeesWithIncomingRequestsAdapter(null, null, false, "test") {
        init {
            addIncomingRequests(invitations, enabled, showIfEmpty)
        }

        /** The requests row's text, or null without the row. */
        fun requestsRow(): String? {
            // When the requests row is present, it sits at position 0 with view type 3, so any
            // other first row means it was not added.
            if (itemCount == 0 || getItemViewType(0) != 3) return null
            // Creates and binds the holder directly, with a plain FrameLayout as its parent, so no
            // RecyclerView or layout pass is needed.
            val holder = createViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 3).also { bindViewHolder(it, 0) }
            return (holder.itemView as TextView).text.toString()
        }
    }

    private fun attendee(id: Int, name: String) = Attendee().apply { this.id = id; firstName = name }

    @Test
    fun theRowNeedsASignedInUserTheFeatureAndAnIncomingRequestOrShowIfEmpty() {
        val anna = attendee(1, "Anna")
        val fromBen = listOf(Invitation(attendee(2, "Ben"), anna))
        // No one is signed in yet, so an incoming request gives no row even with the feature on.
        assertNull(Adapter(fromBen, true, false).requestsRow())

        signIn("anna@example.com", "anna-password")
        assertEquals("Ben wants to connect", Adapter(fromBen, true, false).requestsRow())
        assertNull(Adapter(fromBen, false, true).requestsRow())
        // Here Anna is the sender and Ben the receiver, so the request is not incoming, and with
        // showIfEmpty false nothing is shown.
        assertNull(Adapter(listOf(Invitation(anna, attendee(2, "Ben"))), true, false).requestsRow())
        // A null list still gives the row when showIfEmpty is true, and the row shows the
        // empty-state text.
        assertEquals("No connection requests", Adapter(null, true, true).requestsRow())
        // From minIncomingRequests (2) on, the row counts the requests instead of naming who asks.
        assertEquals("2 connection requests", Adapter(fromBen + Invitation(attendee(5, "Eva"), anna), true, false).requestsRow())
    }
}
