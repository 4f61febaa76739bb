/*
 * Shows one avatar in the who-liked row. For the placeholder marked with NUMBERED_AVATAR_ID, it
 * shows the "+N" count held in its first name instead of the image.
 */
package com.sydato.android.feed.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sydato.android.R
import com.sydato.models.Attendee
import com.sydato.ui.util.ActionBarUtil

class ViewHolderUserAvatar(parent: ViewGroup) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_user_avatar, parent, false)) {

    private val image: ImageView = itemView.findViewById(R.id.userAvatarImage)
    private val number: TextView = itemView.findViewById(R.id.userAvatarNumber)

    fun configure(user: Attendee) {
        val numbered = isNumberedAvatar(user.legacyUserId)
        // The text is cleared for real avatars, so a recycled holder does not keep an old count.
        number.text = if (numbered) user.firstName else null
        number.visibility = if (numbered) View.VISIBLE else View.GONE
        image.visibility = if (numbered) View.GONE else View.VISIBLE
        // The thumbnail is loaded for the placeholder too, into the hidden image.
        ActionBarUtil.setAvatarThumbnail(itemView.context, image, user.avatar, user.firstName, false)
    }

    companion object {
        /**
         * UserAvatarRecyclerViewAdapter writes this value into the placeholder's legacyUserId, and
         * isNumberedAvatar checks for it.
         */
        const val NUMBERED_AVATAR_ID = "numbered"

        @JvmStatic
        fun isNumberedAvatar(legacyUserId: String?) = legacyUserId == NUMBERED_AVATAR_ID
    }
}
