package com.sydato.models

/** What a user may do in a guide beyond attending it; the server names them as these constants. */
enum class GBPermission {
    GUIDE_VERIFY_ATTENDEE
}
