/*
 * Retrofit endpoints for likes on a guide's objects, each object named by its guide, content type
 * and id.
 */
package com.sydato.android.rest.api

import com.sydato.models.WhoLiked
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface LikeApi {

    /**
     * The three calls share one path, and the HTTP method alone picks between reading the likers,
     * adding the user's like and removing it.
     */
    @GET("guides/{guide}/likes/{contentType}/{objectId}")
    fun getWhoLikedObject(@Header("Authorization") authorization: String, @Path("guide") productIdentifier: String,
                          @Path("contentType") contentType: String?, @Path("objectId") objectId: Int): Call<WhoLiked>

    /**
     * Like and unlike answer with no body.
     */
    @POST("guides/{guide}/likes/{contentType}/{objectId}")
    fun like(@Header("Authorization") authorization: String?, @Path("guide") productIdentifier: String,
             @Path("contentType") contentType: String?, @Path("objectId") objectId: Int): Call<Void>

    @DELETE("guides/{guide}/likes/{contentType}/{objectId}")
    fun unlike(@Header("Authorization") authorization: String?, @Path("guide") productIdentifier: String,
               @Path("contentType") contentType: String?, @Path("objectId") objectId: Int): Call<Void>
}
