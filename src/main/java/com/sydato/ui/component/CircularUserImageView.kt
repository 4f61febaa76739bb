/*
 * Image view for one user's avatar. It passes the avatar and full name to
 * ActionBarUtil.setAvatarThumbnail, with this view as the target.
 */
package com.sydato.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.sydato.models.User
import com.sydato.models.util.UserUtil
import com.sydato.ui.util.ActionBarUtil

class CircularUserImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    fun setUser(user: User) {
        ActionBarUtil.setAvatarThumbnail(context, this, user.avatar, UserUtil.getName(user.firstName, user.lastName), false)
    }
}
