/*
 * Retrofit declarations for searching guides by text and for opening private guides by passphrase.
 * Both calls return lists of FoundGuide, and a Passphrase object is sent as the request body.
 */
package com.sydato.android.home.searchcontainer

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface GuideSearchApi {

    @GET("guides/search")
    fun findGuides(@Query("q") query: String): Call<List<FoundGuide>>

    @POST("guides/passphrase")
    fun openPrivateGuides(@Body passphrase: Passphrase): Call<List<FoundGuide>>
}

class FoundGuide(val guideId: Int, val name: String, val space: String)

class Passphrase(val passphrase: String)
