/*
 * Retrofit calls for a guide's networking data; the calls that need a signed-in user take the
 * session token as the Authorization header. Guide ids are ints, except in getInterests, which
 * takes a string path segment.
 */
package com.sydato.attendees

import com.sydato.models.Attendee
import com.sydato.models.Interest
import com.sydato.models.Invitation
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface NetworkingApi {

    @GET("guides/{guideId}/interests")
    fun getInterests(@Path("guideId") guideId: String): Call<List<Interest>>

    @GET("guides/{guideId}/attendees")
    fun getAttendees(@Path("guideId") guideId: Int): Call<List<Attendee>>

    @GET("guides/{guideId}/connections")
    fun getConnections(@Header("Authorization") authorization: String, @Path("guideId") guideId: Int): Call<List<Attendee>>

    @GET("guides/{guideId}/invitations")
    fun getInvitations(@Header("Authorization") authorization: String, @Path("guideId") guideId: Int): Call<List<Invitation>>

    @POST("guides/{guideId}/meeting-invites")
    fun inviteToMeet(@Header("Authorization") authorization: String, @Path("guideId") guideId: Int,
                     @Body invite: MeetingInvite): Call<Void>
}

/**
 * This is the body of inviteToMeet, which Retrofit's converter turns into the request body with
 * the recipient's user id.
 */
class MeetingInvite(val recipientId: Int)
