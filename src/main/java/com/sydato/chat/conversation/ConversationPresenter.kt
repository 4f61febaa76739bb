/*
 * Drives the conversation screen. The caller first sets the current identity, then hands over the
 * fetched channel. From then on the presenter relays channel events to the View and sends text and
 * photo messages through the channel. A send shows a pending item at once. The delivered message
 * later arrives through onMessageAdded, while the shared sent callback records analytics or
 * reports the error. shutDown detaches the listener that onChannelFetched registered.
 */
package com.sydato.chat.conversation

import com.sydato.analytics.TrackerEventBuilder
import com.sydato.chat.util.AnalyticsTrackerMetrics
import com.sydato.chat.util.PhotoUploadInProgress
import com.sydato.chat.util.TextMessageInProgress
import com.sydato.chat.util.UserMetadata
import com.twilio.chat.CallbackListener
import com.twilio.chat.Channel
import com.twilio.chat.ChannelListener
import com.twilio.chat.ErrorInfo
import com.twilio.chat.Member
import com.twilio.chat.Message
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream

class ConversationPresenter(private val tracker: AnalyticsTrackerMetrics, private val view: View) {

    interface View {
        fun addMessage(message: Message)
        fun addPendingImageMessage(uploadInProgress: PhotoUploadInProgress)
        fun addPendingMessage(message: TextMessageInProgress)
        fun scrollToBottom()
        fun setOtherUser(userMetadata: UserMetadata)
        fun setUserTyping(typing: Boolean)
        fun showRemovedFromChannelMessageThenFinish()
        fun showUnknownError()
    }

    /**
     * Copied into every sent-message analytics event, together with guideId.
     */
    var chatContext: String? = null
    var guideId: Int? = null

    /**
     * Must be set before onChannelFetched so the other member's attributes entry can be told apart
     * from the current user's.
     */
    private var identity: String? = null
    private var channel: Channel? = null

    /**
     * Registered on the channel in onChannelFetched and removed in shutDown.
     */
    private val listener = object : ChannelListener {
        override fun onMessageAdded(message: Message) {
            view.addMessage(message)
            view.scrollToBottom()
        }

        // Typing events switch the indicator whichever member they name.
        override fun onTypingStarted(channel: Channel, member: Member) = view.setUserTyping(true)
        override fun onTypingEnded(channel: Channel, member: Member) = view.setUserTyping(false)
    }

    /**
     * One callback serves every send. Success only records an event, because the pending item is
     * replaced when the real message reaches onMessageAdded.
     */
    private val sent = object : CallbackListener<Message>() {
        override fun onSuccess(result: Message) {
            tracker.track(TrackerEventBuilder().setEvent("chat_message_sent").addProperty("chat_context", chatContext)
                    .addProperty("guide_id", guideId).addProperty("media", result.hasMedia()).build())
        }

        override fun onError(errorInfo: ErrorInfo) {
            // The code treats 50400 as the user having been removed from the channel; any other
            // code shows a generic error.
            if (errorInfo.code == 50400) onUserRemovedFromChannel() else view.showUnknownError()
        }
    }

    fun setCurrentUserIdentity(identity: String) { this.identity = identity }

    fun onChannelFetched(channel: Channel) {
        this.channel = channel
        channel.addListener(listener)
        val attributes = channel.attributes
        // Takes the first attributes key that differs from identity, which under ChatManager's
        // layout is the other member. With no such key, no user is set. getJSONObject throws if
        // that entry is not an object.
        attributes.keys().asSequence().firstOrNull { it != identity }?.let { attributes.getJSONObject(it) }?.let {
            view.setOtherUser(UserMetadata(it.getInt("id"), it.optString("firstName"), it.optString("lastName")))
        }
    }

    /**
     * Before a channel is fetched, typing is not reported.
     */
    fun onComposerTextChanged() { channel?.typing() }

    fun sendMessage(body: String) {
        val channel = channel ?: return
        // Blank text is dropped before any pending item appears.
        if (body.isBlank()) return
        view.addPendingMessage(TextMessageInProgress(body))
        view.scrollToBottom()
        channel.messages.sendMessage(Message.options().withBody(body), sent)
    }

    /** Sends the photo with the size, height and width of the file sent. */
    fun sendMediaMessage(file: File, mimeType: String, size: Long, height: Int, width: Int) {
        val channel = channel ?: return
        view.addPendingImageMessage(PhotoUploadInProgress(file))
        view.scrollToBottom()
        // Size and dimensions come from the caller and travel as message attributes; nothing here
        // reads them from the file.
        val attributes = JSONObject().put("size", size).put("height", height).put("width", width)
        // The FileInputStream opened here is passed into the message options and is not closed in
        // this method.
        channel.messages.sendMessage(Message.options().withMedia(FileInputStream(file), mimeType).withAttributes(attributes), sent)
    }

    fun onUserRemovedFromChannel() = view.showRemovedFromChannelMessageThenFinish()

    /**
     * Does nothing if no channel was ever fetched.
     */
    fun shutDown() { channel?.removeListener(listener) }
}
