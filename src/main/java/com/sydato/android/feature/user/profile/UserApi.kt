/*
 * Retrofit declaration for fetching the signed-in user's own record, authorised by the token
 * passed in the Authorization header.
 */
package com.sydato.android.feature.user.profile

import com.sydato.models.User
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

interface UserApi {

    @GET("users/me")
    fun getCurrentUser(@Header("Authorization") authorization: String): Call<User>
}
