/*
 * Lists the users who liked something. start passes them as a WhoLiked serialised to JSON with
 * Gson, and onCreate parses it back. Each row shows one name, and tapping it opens that user's
 * public profile.
 */
package com.sydato.android.feed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.google.gson.Gson
import com.sydato.attendees.publicprofile.PublicProfileLauncher
import com.sydato.models.WhoLiked
import com.sydato.module_common.activity.GuidebookActivity

class UserLikesActivity : GuidebookActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val whoLiked = Gson().fromJson(intent.getStringExtra(KEY_WHO_LIKED), WhoLiked::class.java)
        // Entries whose legacyUserId is "unknown" are dropped. The filtered list also backs the
        // click handler, so row positions and users stay aligned. A missing extra, or a null
        // WhoLiked, gives an empty list.
        val users = whoLiked?.userList.orEmpty().filter { it.legacyUserId != "unknown" }
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, users.map { it.getName(this) })
        list.setOnItemClickListener { _, _, position, _ -> PublicProfileLauncher().start(this, users[position]) }
        setContentView(list)
    }

    companion object {
        private const val KEY_WHO_LIKED = "whoLiked"

        @JvmStatic
        fun start(context: Context, whoLiked: WhoLiked?) =
                context.startActivity(Intent(context, UserLikesActivity::class.java).putExtra(KEY_WHO_LIKED, Gson().toJson(whoLiked)))
    }
}
