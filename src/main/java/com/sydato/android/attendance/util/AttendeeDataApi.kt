package com.sydato.android.attendance.util

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface AttendeeDataApi {

    @GET("guides/{guideId}/attendee")
    fun getAttendeeData(@Header("Authorization") authorization: String, @Path("guideId") guideId: Int): Call<AttendeeData>
}

/** An attendee's data: whose, in which guide, and their QR badge (null until they have one). */
class AttendeeData(val userId: Int, val guideId: Int, val qrBadge: String?)
