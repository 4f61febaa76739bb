/*
 * Retrofit endpoints for the photos in a guide's albums; each takes an Authorization header value,
 * and all but the album listing address photos by album id without the guide.
 */
package com.sydato.android.rest.api

import com.sydato.models.AlbumPhoto
import com.sydato.persistence.BaseSessionState
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface PhotoApi {

    /** With the signed-in user's session token, each photo says whether they like it. */
    @GET("guides/{guide}/albums/{albumId}/photos")
    fun getAlbum(@Path("guide") productIdentifier: String, @Path("albumId") albumId: Int,
                 @Header("Authorization") token: String? = BaseSessionState.getInstance().data): Call<List<AlbumPhoto>>

    /**
     * The image body is sent as given, so the caller builds the RequestBody with its media type.
     */
    @POST("albums/{albumId}/photos")
    fun uploadPhoto(@Header("Authorization") token: String?, @Path("albumId") albumId: Int, @Body image: RequestBody): Call<AlbumPhoto>

    /**
     * Liking and unliking share one path and differ only by HTTP method; LikeUtil uses them for
     * album and feed photos alike.
     */
    @POST("albums/{albumId}/photos/{photoId}/like")
    fun likePhoto(@Header("Authorization") token: String?, @Path("albumId") albumId: Int, @Path("photoId") photoId: Int): Call<Void>

    @DELETE("albums/{albumId}/photos/{photoId}/like")
    fun unlikePhoto(@Header("Authorization") token: String?, @Path("albumId") albumId: Int, @Path("photoId") photoId: Int): Call<Void>

    /** Only the photo's author may delete it (else 403). */
    @DELETE("albums/{albumId}/photos/{photoId}")
    fun deletePhoto(@Header("Authorization") token: String?, @Path("albumId") albumId: Int, @Path("photoId") photoId: Int): Call<Void>

    /**
     * Reporting answers with no body, so only the status code tells the outcome.
     */
    @POST("albums/{albumId}/photos/{photoId}/reports")
    fun reportPhoto(@Header("Authorization") token: String?, @Path("albumId") albumId: Int, @Path("photoId") photoId: Int): Call<Void>
}
