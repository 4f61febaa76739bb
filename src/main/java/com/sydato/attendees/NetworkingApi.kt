package com.sydato.attendees

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** A guide's networking on the server: its attendees, the signed-in user's connections and invitations. */
interface NetworkingApi {

    @POST("guides/{guideId}/meeting-invites")
    fun inviteToMeet(@Header("Authorization") authorization: String, @Path("guideId") guideId: Int,
                     @Body invite: MeetingInvite): Call<Void>
}

/** An invitation to meet, sent to the user [recipientId]. */
class MeetingInvite(val recipientId: Int)
