package com.sydato.persistence.spaces.events

/** Posted on the default EventBus when the user moves to another space. */
class SpaceChangedEvent
