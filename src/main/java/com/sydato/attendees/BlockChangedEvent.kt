package com.sydato.attendees

/** Posted on the default EventBus when the signed-in user blocks or unblocks someone. */
class BlockChangedEvent
