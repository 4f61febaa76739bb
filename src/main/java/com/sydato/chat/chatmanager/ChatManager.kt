/*
 * Supplies chat clients and one-to-one channels for the signed-in user, and records which channel
 * is open. get() creates a fresh ChatClient on each call and uses the user's id as the identity.
 * getOneToOneChannel builds on get(): it looks up a channel by a name derived from both user ids
 * and creates that channel when the lookup fails. openChannelSid is shared state that
 * onChannelOpened and onChannelClosed maintain.
 */
package com.sydato.chat.chatmanager

import android.content.Context
import com.sydato.models.User
import com.sydato.persistence.util.GlobalsUtil
import com.twilio.chat.CallbackListener
import com.twilio.chat.Channel
import com.twilio.chat.ChatClient
import com.twilio.chat.ErrorInfo
import org.json.JSONObject

/** Hands out the chat client of the signed-in user (identity: the user's id) and keeps the open channel. */
object ChatManager {

    /**
     * Holds the sid of the channel most recently reported open, or null while none is.
     */
    var openChannelSid: String? = null
        private set

    interface ChatClientCallback {
        fun onChatClient(chatClient: ChatClient)
        fun onChatNotInitialized()
        fun onError()
    }

    fun onChannelOpened(channelSid: String) { openChannelSid = channelSid }

    /**
     * Comparing sids keeps a late close of an older channel from clearing a newer one opened
     * since.
     */
    fun onChannelClosed(channelSid: String) { if (openChannelSid == channelSid) openChannelSid = null }

    fun get(context: Context, callback: ChatClientCallback) {
        // With no signed-in user, no client is created and the caller hears onChatNotInitialized.
        val user = GlobalsUtil.CURRENT_USER ?: return callback.onChatNotInitialized()
        // Nothing is cached, so each call creates a new client.
        ChatClient.create(user.id.toString(), object : CallbackListener<ChatClient>() {
            override fun onSuccess(result: ChatClient) = callback.onChatClient(result)
            override fun onError(errorInfo: ErrorInfo) = callback.onError()
        })
    }

    /** The one-to-one channel of the signed-in user with [other], created (with both users' names) if there is none yet. */
    fun getOneToOneChannel(context: Context, other: User, listener: CallbackListener<Channel>) = get(context, object : ChatClientCallback {
        override fun onChatClient(chatClient: ChatClient) {
            val me = GlobalsUtil.CURRENT_USER!!
            // Sorting makes the name the same whichever user starts the chat. For example, users
            // 42 and 7 both give "7-42".
            val uniqueName = listOf(me.id, other.id).sorted().joinToString("-")
            chatClient.channels.getChannel(uniqueName, object : CallbackListener<Channel>() {
                override fun onSuccess(result: Channel) = listener.onSuccess(result)
                // Any lookup error, not only a missing channel, leads to creating the channel
                // under the same unique name.
                override fun onError(errorInfo: ErrorInfo) {
                    val attributes = JSONObject()
                    listOf(me, other).forEach {
                        // Each member's entry is keyed by its id string.
                        // ConversationPresenter.onChannelFetched finds the other user as the key
                        // that differs from the current identity.
                        attributes.put(it.id.toString(), JSONObject().put("id", it.id).put("firstName", it.firstName).put("lastName", it.lastName))
                    }
                    // The caller's listener receives either the created channel or the creation
                    // error directly.
                    chatClient.channels.createChannel(uniqueName, attributes, listOf(me.id.toString(), other.id.toString()), listener)
                }
            })
        }

        // Local failures are reported with code 0 and a short message, so the caller handles them
        // like service errors.
        override fun onChatNotInitialized() = listener.onError(ErrorInfo(0, "Not signed in"))
        override fun onError() = listener.onError(ErrorInfo(0, "No chat client"))
    })
}
