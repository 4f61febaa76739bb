/*
 * Signs a user in by email and password; the server answers with that user and a session token.
 */
package com.sydato.android.registration

import com.sydato.models.User
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface LoginApi {

    @POST("login")
    fun login(@Body credentials: Credentials): Call<LoginResult>
}

class Credentials(val email: String, val password: String)

class LoginResult(val user: User, val token: String)
