/*
 * Inflates and fills one attendee row. The click listener is set once per holder; configure stores
 * the attendee as the row's tag so that listener can tell which attendee was tapped.
 */
package com.sydato.attendees

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sydato.models.Attendee
import com.sydato.models.util.UserUtil
import com.sydato.ui.util.ActionBarUtil

class ViewHolderAttendee(parent: ViewGroup, onClickListener: View.OnClickListener?) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_attendee_row, parent, false)) {

    private val header: TextView = itemView.findViewById(R.id.attendeeHeader)
    private val avatar: ImageView = itemView.findViewById(R.id.attendeeAvatar)
    private val name: TextView = itemView.findViewById(R.id.attendeeName)
    private val subtitle: TextView = itemView.findViewById(R.id.attendeeSubtitle)

    init {
        itemView.setOnClickListener(onClickListener)
    }

    fun configure(attendee: Attendee, sectionLetter: String?, isConnection: Boolean) {
        itemView.tag = attendee
        // Holders are reused, so the header is set and shown or hidden on every bind; a null
        // letter hides it.
        header.text = sectionLetter
        header.visibility = if (sectionLetter == null) View.GONE else View.VISIBLE
        val fullName = UserUtil.getName(attendee.firstName, attendee.lastName)
        name.text = fullName
        // Joins the non-blank app profile and the connected label with a middle dot, as in
        // "profile · label". With neither, the subtitle is empty.
        subtitle.text = listOfNotNull(attendee.appProfile?.takeIf { it.isNotBlank() },
            itemView.context.getString(R.string.ATTENDEE_CONNECTED).takeIf { isConnection }).joinToString(" · ")
        ActionBarUtil.setAvatarThumbnail(itemView.context, avatar, attendee.avatar, fullName, false)
    }
}
