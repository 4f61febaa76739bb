package com.sydato.models

/** A topic of a guide that attendees say they are interested in. */
data class Interest(val id: Long, val name: String)
