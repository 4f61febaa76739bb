package com.sydato.attendees.event

/** Posted on the default EventBus when the user sets out to add connections from the attendees list. */
class AddConnectionsEvent
