package com.sydato.attendees.publicprofile

import android.content.Context
import android.content.Intent
import com.sydato.models.User
import javax.inject.Inject

/** Opens users' public profiles (PublicProfileActivity); screens get one injected. */
class PublicProfileLauncher @Inject constructor() {

    fun interface OnUserClickedCallback {
        fun onUserClicked(user: User?)
    }

    /** Opens the user's public profile; without a user nothing opens. */
    fun start(context: Context, user: User?) {
        if (user == null) return
        context.startActivity(Intent(context, PublicProfileActivity::class.java).putExtra("user", user))
    }
}
