package com.sydato.android.identity.util

import com.sydato.models.User
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** Connecting with the attendee whose QR badge the signed-in user scanned; answers that attendee. */
interface ConnectionApi {

    @POST("guides/{guideId}/connections")
    fun connect(@Header("Authorization") authorization: String, @Path("guideId") guideId: Int,
                @Body scan: BadgeScan): Call<User>
}

class BadgeScan(val qrBadge: String)
