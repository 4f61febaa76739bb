/*
 * Keeps the full list in users and the displayed list in shown, and every change goes through set,
 * which recomputes shown from the row width. For example, with 48 px avatars a 200 px row gives a
 * fit of 4. With 6 users, the first 3 are shown, followed by a placeholder numbered +3 for the
 * other three.
 */
package com.sydato.android.feed.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sydato.android.R
import com.sydato.models.Attendee
import com.sydato.models.User

/** The avatars of who liked: as many as fit the row, the last one numbered "+N" when not all fit. */
class UserAvatarRecyclerViewAdapter(private val context: Context, private val clickListener: View.OnClickListener) :
        RecyclerView.Adapter<ViewHolderUserAvatar>() {

    private var users: List<Attendee> = emptyList()
    private var shown: List<Attendee> = emptyList()

    /**
     * Positions refer to the displayed list, so the last position may be the numbered placeholder
     * rather than a user.
     */
    fun getItem(position: Int): Attendee? = shown.getOrNull(position)

    fun set(users: List<Attendee>, rowWidth: Int) {
        this.users = users
        // A width of zero or less, as before layout, shows everyone. At least one slot is kept, so
        // even a narrow row shows the counter, numbered with the full user count.
        val fit = if (rowWidth > 0) maxOf(1, rowWidth / context.resources.getDimensionPixelSize(R.dimen.feed_avatar_size)) else users.size
        shown = if (users.size <= fit) users else users.take(fit - 1) + Attendee().apply {
            legacyUserId = ViewHolderUserAvatar.NUMBERED_AVATAR_ID
            firstName = "+${users.size - fit + 1}"
        }
        notifyDataSetChanged()
    }

    /**
     * A position past the end appends the user. Nothing checks for duplicates, so adding a user
     * already present shows them twice.
     */
    fun add(user: User?, rowWidth: Int, position: Int) {
        user ?: return
        // A User that is already an Attendee is reused as is. Otherwise its fields are copied, and
        // legacyUserId is set to its id as a string.
        val attendee = user as? Attendee ?: Attendee().apply {
            id = user.id
            firstName = user.firstName
            lastName = user.lastName
            avatar = user.avatar
            legacyUserId = user.id.toString()
        }
        set(users.toMutableList().apply { add(position.coerceAtMost(size), attendee) }, rowWidth)
    }

    /**
     * Removes every entry with the user's id, then refits the row.
     */
    fun remove(user: User?, rowWidth: Int) = set(users.filter { it.id != user?.id }, rowWidth)

    override fun getItemCount() = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolderUserAvatar(parent).also { it.itemView.setOnClickListener(clickListener) }

    override fun onBindViewHolder(holder: ViewHolderUserAvatar, position: Int) = holder.configure(shown[position])
}
