package com.sydato.android.util

import android.content.Context
import com.sydato.models.User
import com.sydato.persistence.util.GlobalsUtil

object AccountUtil {

    @JvmStatic
    fun isCurrentUser(context: Context, user: User?): Boolean = user != null && user == GlobalsUtil.CURRENT_USER

    /**
     * Whether the app is one whose users are signed in by their organization (single sign-on), which needs no
     * login prompt. Sign-in services are not part of this project: its users sign in with LoginActivity.
     */
    @JvmStatic
    fun isGatedSSOClient(): Boolean = false
}
