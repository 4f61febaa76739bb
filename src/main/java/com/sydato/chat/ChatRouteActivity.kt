/*
 * Turns a chat link into an open conversation through a chain of asynchronous steps. It checks for
 * a signed-in user, fetches the user named in the link through a Retrofit interface, asks
 * ChatManager for the one-to-one channel with that user, and then starts ConversationActivity. The
 * activity shows nothing of its own. It finishes after the conversation starts, and it also
 * finishes on a null response body, a network failure or a channel error.
 */
package com.sydato.chat

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.sydato.android.app.activity.LoginForChatActivity
import com.sydato.chat.chatmanager.ChatManager
import com.sydato.chat.conversation.ConversationActivity
import com.sydato.models.User
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.rest.rest.RetrofitProvider
import com.twilio.chat.CallbackListener
import com.twilio.chat.Channel
import com.twilio.chat.ErrorInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Retrofit interface whose path is relative to the base URL of the API that
 * RetrofitProvider.newBuilderApi builds.
 */
interface ChatApi {
    @GET("users/{id}")
    fun getUser(@Path("id") id: Int): Call<User>
}

/** The gb://chat/?user=ID route: opens the one-to-one conversation with that user (chatContext, guideId passed on). */
class ChatRouteActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a signed-in user there is no chat identity, so the route hands over to the login
        // screen and ends.
        if (GlobalsUtil.CURRENT_USER == null) {
            startActivity(LoginForChatActivity.getIntent(this))
            return finish()
        }
        // The link must carry data and a numeric user parameter, because !! and toInt() throw
        // otherwise.
        val uri = intent.data!!
        RetrofitProvider.newBuilderApi(ChatApi::class.java).getUser(uri.getQueryParameter("user")!!.toInt()).enqueue(object : Callback<User> {
            override fun onResponse(call: Call<User>, response: Response<User>) {
                // Retrofit gives a null body for a non-2xx response, so an unknown user ends the
                // route here.
                val user = response.body() ?: return finish()
                ChatManager.getOneToOneChannel(this@ChatRouteActivity, user, object : CallbackListener<Channel>() {
                    override fun onSuccess(result: Channel) {
                        // chatContext and guideId are passed through from the link. A missing
                        // guideId becomes null, and a non-numeric one throws.
                        ConversationActivity.start(this@ChatRouteActivity, result.sid, uri.getQueryParameter("chatContext"),
                                uri.getQueryParameter("guideId")?.toInt())
                        // Finishing after the start removes the route from the back stack.
                        finish()
                    }

                    override fun onError(errorInfo: ErrorInfo) = finish()
                })
            }

            override fun onFailure(call: Call<User>, t: Throwable) = finish()
        })
    }
}
