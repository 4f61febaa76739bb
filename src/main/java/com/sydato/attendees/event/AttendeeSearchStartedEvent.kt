package com.sydato.attendees.event

/** Posted on the default EventBus when a search of the attendees opens. */
class AttendeeSearchStartedEvent
