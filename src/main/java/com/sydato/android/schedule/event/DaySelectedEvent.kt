package com.sydato.android.schedule.event

import org.greenrobot.eventbus.EventBus
import org.joda.time.LocalDate

/** Posted when the user taps a day of the schedule date picker. */
class DaySelectedEvent(val date: LocalDate) {

    fun post() = EventBus.getDefault().post(this)
}
