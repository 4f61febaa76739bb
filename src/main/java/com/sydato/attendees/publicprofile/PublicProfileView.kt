/*
 * Shows a user's public profile header and the create-meeting button, which is hidden when there
 * is no user or either side blocks the other. Setting blocklistInfo re-runs refresh with the
 * stored user, so the button follows blocklist changes.
 */
package com.sydato.attendees.publicprofile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.sydato.attendees.ProfileAvatarContainerView
import com.sydato.attendees.R
import com.sydato.attendees.blocklist.BlocklistInfo
import com.sydato.models.User
import com.sydato.persistence.util.GlobalsUtil

class PublicProfileView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var user: User? = null

    var blocklistInfo: BlocklistInfo? = null
        set(value) {
            field = value
            refresh(user)
        }

    fun refresh(user: User?) {
        this.user = user
        findViewById<ProfileAvatarContainerView>(R.id.appBar).setUser(user)
        val meetingButton = findViewById<CreateMeetingButtonView>(R.id.createMeetingButton)
        if (user != null) {
            meetingButton.setGuide(GlobalsUtil.GUIDE)
            meetingButton.refresh(user)
        }
        // The blocklist check uses the user's id in both directions, through isBlocklisted.
        if (user == null || blocklistInfo?.isBlocklisted(user.id) == true) meetingButton.visibility = View.GONE
    }
}
