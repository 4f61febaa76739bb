package com.sydato.models.scanning

/** How many attendees are verified at a session, against its capacity. */
class SessionCapacityUpdate(val sessionId: Long, val attendance: Int, val capacity: Int)
