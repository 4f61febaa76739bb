package com.sydato.attendees.blocklist

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

/** The signed-in user's blocklist on the server. */
interface BlocklistApi {

    @GET("blocklist")
    fun getBlocklistInfo(@Header("Authorization") authorization: String): Call<BlocklistInfo>
}
