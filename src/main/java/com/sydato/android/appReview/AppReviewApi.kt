/*
 * Retrofit call for the review form link; a null authorization leaves the header out of the
 * request.
 */
package com.sydato.android.appReview

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

interface AppReviewApi {

    @GET("app-review/form-url")
    fun getReviewFormUrl(@Header("Authorization") authorization: String?): Call<AppReviewFormUrl>
}
