package com.sydato.persistence.spaces

/** A space: an organization's set of guides inside the app. */
data class Space(val id: Int, val uid: String, val name: String)
