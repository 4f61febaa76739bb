package com.sydato.android.attendance.util

import com.sydato.attendees.event.AttendeeDataUpdatedEvent
import com.sydato.persistence.BaseSessionState
import com.sydato.persistence.guideset.guide.Guide
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.rest.rest.RetrofitProvider
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The signed-in attendee's data in the open guide, loaded from the server; the app has one ([get]). */
class RegisterUserManager private constructor() {

    private val api = RetrofitProvider.newBuilderApi(AttendeeDataApi::class.java)
    private var attendeeData: AttendeeData? = null

    /** The QR badge of the signed-in user in the open guide; null until loaded, or when they have none. */
    val qrBadge: String?
        get() = attendeeData?.takeIf { it.userId == GlobalsUtil.CURRENT_USER?.id && it.guideId == GlobalsUtil.GUIDE?.guideId }?.qrBadge

    /** Reloads the signed-in user's data in the guide, then posts AttendeeDataUpdatedEvent; signed out, nothing happens. */
    fun refreshAttendeeCache(guide: Guide) {
        val token = BaseSessionState.getInstance().data ?: return
        api.getAttendeeData(token, guide.guideId).enqueue(object : Callback<AttendeeData> {
            override fun onResponse(call: Call<AttendeeData>, response: Response<AttendeeData>) {
                attendeeData = response.body() ?: return
                EventBus.getDefault().post(AttendeeDataUpdatedEvent())
            }

            override fun onFailure(call: Call<AttendeeData>, t: Throwable) = Unit
        })
    }

    companion object {
        private val instance by lazy { RegisterUserManager() }

        @JvmStatic
        fun get(): RegisterUserManager = instance
    }
}
