/*
 * Fills the row that sums up connection requests sent to the current user. configure keeps only
 * invitations whose invitee equals GlobalsUtil.CURRENT_USER, then picks one of three texts.
 */
package com.sydato.attendees

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sydato.models.Invitation
import com.sydato.models.util.UserUtil
import com.sydato.persistence.util.GlobalsUtil

class ViewHolderIncomingRequest(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_incoming_requests_row, parent, false)) {

    private val text: TextView = itemView.findViewById(R.id.incomingRequestsText)

    /** Names who asks while there are fewer than [minIncomingRequests] requests, else gives their number. */
    fun configure(invitationList: List<Invitation>?, @Suppress("UNUSED_PARAMETER") connectionMethod: String?,
                  minIncomingRequests: Int) {
        // A null list counts as none; matching the current user relies on the invitee type's
        // equals.
        val incoming = invitationList.orEmpty().filter { it.invitee == GlobalsUtil.CURRENT_USER }
        val context = itemView.context
        text.text = when {
            incoming.isEmpty() -> context.getString(R.string.NO_INCOMING_REQUESTS)
            // For example, with minIncomingRequests 3, two requests are named as "A, B", and three
            // or more show the count. A minimum of 0 or 1 never names anyone.
            incoming.size < minIncomingRequests -> context.getString(R.string.INCOMING_REQUEST_FROM,
                incoming.joinToString(", ") { UserUtil.getName(it.inviter.firstName, it.inviter.lastName) })
            else -> context.getString(R.string.INCOMING_REQUESTS_COUNT, incoming.size)
        }
    }
}
