package com.sydato.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.sydato.models.util.UserUtil
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.ui.util.ActionBarUtil
import com.sydato.util.router.UriLauncher

/** The signed-in user's avatar (the placeholder when signed out); a tap opens their profile, or signing in. */
class CurrentUserView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    init {
        setOnClickListener { UriLauncher.launch("gb://profile", context) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val user = GlobalsUtil.CURRENT_USER
        ActionBarUtil.setAvatarThumbnail(context, this, user?.avatar, user?.let { UserUtil.getName(it.firstName, it.lastName) }, false)
    }
}
