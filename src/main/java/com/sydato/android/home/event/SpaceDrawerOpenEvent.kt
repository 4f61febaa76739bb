package com.sydato.android.home.event

import org.greenrobot.eventbus.EventBus

/** Asks the home screen to open its spaces drawer. */
class SpaceDrawerOpenEvent {

    fun post() = EventBus.getDefault().post(this)
}
