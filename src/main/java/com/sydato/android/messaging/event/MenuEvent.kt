package com.sydato.android.messaging.event

import org.greenrobot.eventbus.EventBus

/** The guide's menu changed (an update was asked for); posted on the default EventBus. */
class MenuEvent {
    fun post() = EventBus.getDefault().post(this)
}
