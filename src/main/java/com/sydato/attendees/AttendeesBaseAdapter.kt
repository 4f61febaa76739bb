/*
 * Binds attendee rows to ViewHolderAttendee holders from dataset, which subclasses fill. Every row
 * bound here must hold an Attendee, since binding and header lookup cast to it. connectionIds
 * marks the rows shown as connected.
 */
package com.sydato.attendees

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sydato.models.Attendee
import com.sydato.models.util.UserUtil

/**
 * Lists attendees, each row tapped through [onClickListener] (the row's tag is its attendee). With
 * alphabet headers, a row that starts a section (see [getHeaderId]) shows its letter.
 */
abstract class AttendeesBaseAdapter(
    context: Context?,
    private val onClickListener: View.OnClickListener?,
    private val showAlphabetHeaders: Boolean,
    protected val connectionMethod: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected val dataset: MutableList<AttendeeAdapterItem<*>> = ArrayList()

    /**
     * Assigning does not refresh rows; callers notify the adapter afterwards.
     */
    var connectionIds: Set<Int> = emptySet()

    override fun getItemCount(): Int = dataset.size

    override fun getItemViewType(position: Int): Int = dataset[position].viewType

    open fun getHeaderId(position: Int): Long {
        val attendee = dataset[position].item as Attendee
        // The header id is the upper-cased first character of the full name as a char code. For
        // example, "anna" gives 'A', which is 65; an empty name gives -1, meaning no header.
        return UserUtil.getName(attendee.firstName, attendee.lastName).firstOrNull()?.uppercaseChar()?.code?.toLong() ?: -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolderAttendee(parent, onClickListener)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val attendee = dataset[position].item as Attendee
        val header = getHeaderId(position)
        // A section starts at the first row or where the previous row's header id differs.
        val startsSection = showAlphabetHeaders && header >= 0 && (position == 0 || getHeaderId(position - 1) != header)
        (holder as ViewHolderAttendee).configure(attendee, if (startsSection) Char(header.toInt()).toString() else null,
            attendee.id in connectionIds)
    }

    open fun updateUser(user: Attendee?) {
        val position = dataset.indexOfFirst { (it.item as? Attendee)?.id == user?.id }
        // The null check also matters because a null user could match a row without an Attendee in
        // the search above.
        if (user != null && position >= 0) {
            dataset[position] = AttendeeAdapterItem(user, VIEW_TYPE_ATTENDEE)
            notifyItemChanged(position)
        }
    }

    companion object {
        const val VIEW_TYPE_ATTENDEE = 1
    }
}
