package com.sydato.models

/** A connection request in a guide: [inviter] asks [invitee] to connect. */
class Invitation(val inviter: Attendee, var invitee: Attendee)
