package com.sydato.chat.util

/** A channel member's name and user id. */
data class UserMetadata(val id: Int, val firstName: String?, val lastName: String?)
