package com.sydato.util.eventbus

/** Posted on the default EventBus when the signed-in user changes, signing out included. */
class CurrentUserUpdatedEvent
