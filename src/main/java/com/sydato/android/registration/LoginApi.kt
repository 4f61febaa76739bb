package com.sydato.android.registration

import com.sydato.models.User
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** Signing in on the server: e-mail and password for the user and a session token. */
interface LoginApi {

    @POST("login")
    fun login(@Body credentials: Credentials): Call<LoginResult>
}

class Credentials(val email: String, val password: String)

class LoginResult(val user: User, val token: String)
