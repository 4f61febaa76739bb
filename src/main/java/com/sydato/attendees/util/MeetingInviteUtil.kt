/*
 * Sends invitations to meet through NetworkingApi.inviteToMeet and reports the outcome with a
 * toast. A signed-out user is sent to SignUpForkActivity when the context is an Activity;
 * otherwise nothing happens.
 */
package com.sydato.attendees.util

import android.app.Activity
import android.content.Context
import com.sydato.android.R
import com.sydato.android.registration.SignUpForkActivity
import com.sydato.attendees.MeetingInvite
import com.sydato.attendees.NetworkingApi
import com.sydato.persistence.BaseSessionState
import com.sydato.rest.rest.RetrofitProvider
import com.sydato.util.ToastUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object MeetingInviteUtil {

    /**
     * Sends the signed-in user's invitation to meet to the server and toasts whether it went; signed
     * out, leads to signing in instead.
     */
    @JvmStatic
    fun inviteToMeet(context: Context, guideId: Int, recipientId: Int) {
        val token = BaseSessionState.getInstance().data
        if (token == null) {
            (context as? Activity)?.let { SignUpForkActivity.start(it) }
            return
        }
        // A new API client is built per call, and the callback arrives asynchronously and toasts
        // on the given context.
        RetrofitProvider.newBuilderApi(NetworkingApi::class.java).inviteToMeet(token, guideId, MeetingInvite(recipientId))
                .enqueue(object : Callback<Void> {
                    // An HTTP error response counts as a failure, like a network failure below;
                    // only a 2xx answer toasts as sent.
                    override fun onResponse(call: Call<Void>, response: Response<Void>) = ToastUtil.showToastBottom(context,
                            if (response.isSuccessful) R.string.MEETING_INVITE_SENT else R.string.MEETING_INVITE_FAILED)

                    override fun onFailure(call: Call<Void>, t: Throwable) =
                            ToastUtil.showToastBottom(context, R.string.MEETING_INVITE_FAILED)
                })
    }
}
