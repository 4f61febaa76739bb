package com.sydato.attendees

import com.sydato.models.Attendee

/** Posted on the default EventBus when the connection with a user changes; [user] is that user as now known. */
class ConnectionChangedEvent(val user: Attendee?)
