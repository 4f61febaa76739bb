package com.sydato.attendees

import org.greenrobot.eventbus.EventBus

/** Posted on the default EventBus when a load of a guide's attendees starts. */
class AttendeesLoadStartedEvent {

    fun post() = EventBus.getDefault().post(this)
}
