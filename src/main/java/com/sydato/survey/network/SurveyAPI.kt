package com.sydato.survey.network

import com.sydato.survey.model.SurveyData
import com.sydato.survey.model.UserAnswer
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Surveys on the server, for the signed-in user ([authorization] is the session token). A survey is
 * answered about one object ([contentType] and [objectId], such as the guide or one of its sessions).
 */
interface SurveyAPI {

    @GET("surveys/{id}")
    fun getSurvey(@Header("Authorization") authorization: String, @Path("id") surveyId: Int,
                  @Query("guide") productIdentifier: String, @Query("space") spaceUid: String,
                  @Query("content_type") contentType: String, @Query("object_id") objectId: Int): Call<SurveyData>

    /** Answers 403 when submissions are disabled and 409 when [Submission.version] is no longer the survey's. */
    @POST("surveys/{id}/submissions")
    fun submit(@Header("Authorization") authorization: String, @Path("id") surveyId: Int,
               @Query("guide") productIdentifier: String, @Query("space") spaceUid: String,
               @Body submission: Submission): Call<SurveyData>

    class Submission(val content_type: String, val object_id: Int, val version: Int, val answers: List<UserAnswer>)
}
