package com.sydato.android.home.event

import org.greenrobot.eventbus.EventBus

/** Asks the home search page to open its QR scanner. */
class ScanSelectedEvent {

    fun post() = EventBus.getDefault().post(this)
}
