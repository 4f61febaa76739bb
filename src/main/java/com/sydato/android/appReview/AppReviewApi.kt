package com.sydato.android.appReview

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

/** Where the app's review form is, for the signed-in user. */
interface AppReviewApi {

    @GET("app-review/form-url")
    fun getReviewFormUrl(@Header("Authorization") authorization: String?): Call<AppReviewFormUrl>
}
