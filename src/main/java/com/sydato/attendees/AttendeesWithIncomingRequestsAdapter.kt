/*
 * Adds to AttendeesBaseAdapter one extra row, of view type 3, that shows incoming connection
 * requests. A subclass calls addIncomingRequests while it fills the dataset. The invitation list
 * stored there is later bound into that row's ViewHolderIncomingRequest. updateUser keeps the
 * invitees in that list in step with updated attendees.
 */
package com.sydato.attendees

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sydato.models.Attendee
import com.sydato.models.Invitation
import com.sydato.persistence.BaseSessionState
import com.sydato.persistence.util.GlobalsUtil

/**
 * Adapter with support for displaying a row to an incoming connection requests area.
 */
abstract class AttendeesWithIncomingRequestsAdapter(
    context: Context?,
    onClickListener: View.OnClickListener?,
    showAlphabetHeaders: Boolean,
    connectionMethod: String?
) : AttendeesBaseAdapter(
    context, onClickListener, showAlphabetHeaders, connectionMethod
) {
    /**
     * Kept for binding the request row, and updated in place by updateUser.
     */
    private var invitationList: List<Invitation>? = null

    /**
     * The row shows only when the user is logged in, the feature is enabled, and there are
     * requests or the row is wanted even when empty.
     */
    private fun shouldShowRequests(
        incomingRequestsEnabled: Boolean,
        hasRequests: Boolean,
        shouldShowRowIfEmpty: Boolean): Boolean =
        BaseSessionState.getInstance().isUserLoggedIn && incomingRequestsEnabled && (hasRequests || shouldShowRowIfEmpty)

    /**
     * Item of view type 3, which the header, create and bind overrides check for.
     */
    private fun createIncomingRequestsItem(): AttendeeAdapterItem<Int> =
        AttendeeAdapterItem<Int>(0, 3)

    /**
     * Adds the incoming requests row to the adapter, if appropriate.
     */
    protected fun addIncomingRequests(
        invitationList: List<Invitation>?,
        incomingRequestsEnabled: Boolean,
        shouldShowRowIfEmpty: Boolean) {
        // Stored even when no row is added, so updateUser and binding still see it.
        this.invitationList = invitationList

        //Only add the row when the current user has an incoming request unless configured otherwise.

        val hasRequests = invitationList?.any { invite -> invite.invitee == GlobalsUtil.CURRENT_USER } ?: false

        // Example: enabled with no invitation to the current user and shouldShowRowIfEmpty false
        // gives no row; with shouldShowRowIfEmpty true, the row is appended.
        if (shouldShowRequests(
            incomingRequestsEnabled,
            hasRequests,
            shouldShowRowIfEmpty)) {
            dataset.add(createIncomingRequestsItem())
        }
    }


    /**
     * The request row always gets header id 0.
     */
    override fun getHeaderId(position: Int): Long =
        if (getItemViewType( position) == 3) 0
        else super.getHeaderId(position)

    /**
     * Passed to the request holder on each bind; subclasses may override it.
     */
    open val minIncomingRequests: Int = 2

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 3){
            (holder as ViewHolderIncomingRequest).configure(invitationList, connectionMethod, minIncomingRequests)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 3) {
            ViewHolderIncomingRequest(parent)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }

    /**
     * Invitees are matched by legacyUserId and replaced by the updated attendee, so the next bind
     * of the request row shows the new data.
     */
    override fun updateUser(user: Attendee?) {
        super.updateUser(user)
        if (user != null) {
            invitationList?.forEach { invite ->
                if (user.legacyUserId == invite.invitee.legacyUserId) {
                    invite.invitee = user
                }
            }
        }
    }
}
