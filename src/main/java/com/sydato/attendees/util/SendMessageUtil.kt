package com.sydato.attendees.util

import android.content.Context

import com.sydato.util.router.UriLauncher

class SendMessageUtil {

    companion object {

        fun sendMessage(userId: Int, guideId: Long, context: Context) {
            var uri = "gb://chat/?user=$userId"
            // A guideId of zero or less adds no guideId parameter and tags the chat as opened from
            // connections.
            if (guideId > 0) {
                uri += "&chatContext=guide_profile_view"
                uri += "&guideId=$guideId"
            } else {
                uri += "&chatContext=notification_center_connections"
            }

            UriLauncher.launch(uri, context)
        }

    }

}
