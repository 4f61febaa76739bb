package com.sydato.models.feed.card

import com.sydato.models.Attendee

/** A comment on a post or a photo ([objectId]); [createdAt] in milliseconds. */
data class Comment(val id: Int, val objectId: Int, val author: Attendee, val text: String?, val createdAt: Long)
