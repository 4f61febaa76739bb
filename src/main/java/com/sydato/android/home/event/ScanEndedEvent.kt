package com.sydato.android.home.event

import org.greenrobot.eventbus.EventBus

/** Asks the home search page to close its QR scanner. */
class ScanEndedEvent {

    fun post() = EventBus.getDefault().post(this)
}
