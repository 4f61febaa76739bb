package com.sydato.attendees.event

/** Posted on the default EventBus when the signed-in attendee's data (RegisterUserManager) was reloaded. */
class AttendeeDataUpdatedEvent
