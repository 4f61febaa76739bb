/*
 * A layout that lets the viewer invite the shown user to a meeting in the current guide. setGuide
 * and refresh store the guide and the user and recompute visibility. The view shows only inside a
 * guide, with a guide set, and for a user other than the current one. A click checks the guide's
 * AttendeeCache for the user and either sends the invite or shows a toast naming the guide.
 */
package com.sydato.attendees.publicprofile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.sydato.attendees.R
import com.sydato.attendees.cache.AttendeeCache
import com.sydato.attendees.util.MeetingInviteUtil
import com.sydato.models.User
import com.sydato.persistence.guideset.guide.Guide
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.util.ToastUtil

class CreateMeetingButtonView  : LinearLayout {

    private var guide: Guide? = null
    private var user: User? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun inviteToMeet() {
        // Copies the mutable fields to locals so the null checks can smart-cast them.
        val guideSnapshot = guide
        val recipientId = user?.id
        if (guideSnapshot != null && recipientId != null) {

            val attendee = AttendeeCache(context, guideSnapshot.productIdentifier)
                .getAttendee(recipientId)

            // An invite is sent only to users found in the guide's attendee cache.
            if(attendee != null) {
                MeetingInviteUtil.inviteToMeet(context, guideSnapshot.guideId, recipientId)
            } else {
                ToastUtil.showToastBottom(
                    context,
                    context.getString(R.string.ADHOC_SESSION_CANT_INVITE)
                        .format(guideSnapshot.name)
                )
            }
        }
    }

    private fun setContent(user: User) {
        this.user = user
        setVisibility()
    }

    private fun setVisibility() {
        visibility =
            if (GlobalsUtil.isInGuide() && guide != null && GlobalsUtil.CURRENT_USER?.id != user?.id) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setOnClickListener {
            inviteToMeet()
        }
    }

    fun refresh(user: User) {
        setContent(user)
    }

    fun setGuide(guide: Guide?) {
        this.guide = guide
        setVisibility()
    }

}
