/*
 * Fetches the signed-in user's blocklist, sending the token as the Authorization header.
 */
package com.sydato.attendees.blocklist

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

interface BlocklistApi {

    @GET("blocklist")
    fun getBlocklistInfo(@Header("Authorization") authorization: String): Call<BlocklistInfo>
}
