/*
 * Retrofit endpoints for feed comments and posts; every one but getComments takes an Authorization
 * header value.
 */
package com.sydato.android.rest.api

import com.sydato.android.rest.payload.PostingPayload
import com.sydato.android.rest.response.GetCommentsResponse
import com.sydato.models.feed.card.Comment
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface FeedApi {

    /**
     * Reads a guide's comments on one object, named by its content type and id, with no
     * Authorization header.
     */
    @GET("guides/{guide}/comments/{contentType}/{objectId}")
    fun getComments(@Path("guide") productIdentifier: String, @Path("contentType") contentType: String?,
                    @Path("objectId") objectId: Int): Call<GetCommentsResponse>

    /** 403 when the user is banned or blocked by the author of what is commented on. */
    @POST("comments")
    fun createComment(@Header("Authorization") authorization: String, @Body payload: PostingPayload): Call<Comment>

    @DELETE("comments/{id}")
    fun deleteComment(@Header("Authorization") authorization: String?, @Path("id") commentId: Int): Call<Void>

    /**
     * Post deletion and reporting answer with no body, so only the status code tells whether they
     * worked.
     */
    @DELETE("posts/{id}")
    fun deletePost(@Header("Authorization") authorization: String?, @Path("id") postId: Int): Call<Void>

    @POST("posts/{id}/reports")
    fun reportPost(@Header("Authorization") authorization: String?, @Path("id") postId: Int): Call<Void>
}
