/*
 * Shows who is typing and reports to its OffsetListener how much space it takes, so the list above
 * can pad itself. show() reports the height once the view has been laid out. hide() reports 0 at
 * once.
 */
package com.sydato.chat.conversation.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.sydato.chat.R
import com.sydato.chat.util.UserMetadata
import com.sydato.models.util.UserUtil

/** "Name is typing…" above the composer; tells its listener how far it pushes the list up. */
class TypingIndicatorView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    interface OffsetListener {
        fun onOffsetChanged(offset: Int)
    }

    private var offsetListener: OffsetListener? = null

    fun setOffsetListener(listener: OffsetListener) { offsetListener = listener }

    fun setUser(userMetadata: UserMetadata) {
        // The displayed name is built by UserUtil from the metadata's first and last name, either
        // of which may be null.
        text = context.getString(R.string.CHAT_IS_TYPING, UserUtil.getName(userMetadata.firstName, userMetadata.lastName))
    }

    fun show() {
        visibility = VISIBLE
        // The height is 0 until layout, so it is read in a posted runnable. The visibility check
        // drops the report if hide() ran in between.
        post { if (visibility == VISIBLE) offsetListener?.onOffsetChanged(height) }
    }

    fun hide() {
        visibility = GONE
        offsetListener?.onOffsetChanged(0)
    }
}
