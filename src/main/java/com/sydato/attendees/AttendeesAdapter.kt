/*
 * Fills the attendees list. setItems rebuilds the rows from scratch: first the incoming-requests
 * part through the inherited addIncomingRequests, then one attendee row per attendee in the given
 * order.
 */
package com.sydato.attendees

import android.content.Context
import android.view.View
import com.sydato.models.Attendee
import com.sydato.models.Invitation

class AttendeesAdapter(context: Context?, onClickListener: View.OnClickListener) :
    AttendeesWithIncomingRequestsAdapter(context, onClickListener, true, "attendee_list") {

    fun setItems(attendees: List<Attendee>, invitations: List<Invitation>?, incomingRequestsEnabled: Boolean) {
        dataset.clear()
        addIncomingRequests(invitations, incomingRequestsEnabled, false)
        attendees.mapTo(dataset) { AttendeeAdapterItem(it, VIEW_TYPE_ATTENDEE) }
        notifyDataSetChanged()
    }
}
