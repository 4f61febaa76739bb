/*
 * Retrofit endpoints, as RxJava Observables, for one session's capacity and for verifying an
 * attendee's badge in a space.
 */
package com.sydato.android.session_verification.util

import com.sydato.models.User
import com.sydato.models.scanning.SessionCapacityUpdate
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SessionAttendanceApi {

    /**
     * Reads the current count once; live updates come from the push channel in
     * SessionVerificationPresenter.
     */
    @GET("guides/{productIdentifier}/sessions/{sessionId}/capacity")
    fun getCapacityForSessionRx(@Path("productIdentifier") productIdentifier: String, @Path("sessionId") sessionId: Long,
                                @Query("space") spaceUid: String): Observable<SessionCapacityUpdate>

    /** 404 when no attendee has the badge; [AttendanceVerification.verified] false when a full session needs a manual verification. */
    @POST("guides/{productIdentifier}/sessions/{sessionId}/attendance")
    fun verifyAttendee(@Header("Authorization") authorization: String?, @Path("productIdentifier") productIdentifier: String,
                       @Path("sessionId") sessionId: Long, @Query("space") spaceUid: String,
                       @Body scan: AttendanceScan): Observable<AttendanceVerification>
}

/**
 * manual is true when staff confirm from the manual card, resending a badge the server first left
 * unverified.
 */
class AttendanceScan(val qrBadge: String, val manual: Boolean)

/**
 * The attendee is shown on either card, verified or not.
 */
class AttendanceVerification(val attendee: User, val verified: Boolean)
