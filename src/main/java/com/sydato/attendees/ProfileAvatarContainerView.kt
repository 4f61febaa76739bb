/*
 * Shows a user's avatar, full name and, for attendees, their app profile in a profile header.
 * onFinishInflate binds the three views, so setUser and setNameMarginRight work only after
 * inflation.
 */
package com.sydato.attendees

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sydato.models.Attendee
import com.sydato.models.User
import com.sydato.models.util.UserUtil
import com.sydato.ui.util.ActionBarUtil

class ProfileAvatarContainerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private lateinit var avatar: ImageView
    private lateinit var name: TextView
    private lateinit var appProfile: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        avatar = findViewById(R.id.profileAvatar)
        name = findViewById(R.id.profileName)
        appProfile = findViewById(R.id.profileAppProfile)
    }

    fun setUser(user: User?) {
        val fullName = UserUtil.getName(user?.firstName, user?.lastName)
        name.text = fullName
        // For users that are not attendees, and for null, the profile line is cleared.
        appProfile.text = (user as? Attendee)?.appProfile
        ActionBarUtil.setAvatarThumbnail(context, avatar, user?.avatar, fullName, false)
    }

    /** Keeps the name clear of the toolbar's action items on the right. */
    fun setNameMarginRight(px: Float) {
        (name.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = px.toInt()
        // The margin change takes effect only after a new layout pass.
        name.requestLayout()
    }
}
