/*
 * Stand-in for Twilio's Programmable Chat SDK (com.twilio.chat), which is not served and whose service
 * cannot be had: only the members the app calls, over one chat service kept in memory in this process
 * (channels with their members, messages and typing). Replies and listeners run on the main thread.
 */
package com.twilio.chat

import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.io.InputStream
import java.util.UUID

private fun main(block: () -> Unit) = Handler(Looper.getMainLooper()).post(block)

private fun <T> reply(listener: CallbackListener<T>, error: ErrorInfo?, result: () -> T) =
        main { if (error != null) listener.onError(error) else listener.onSuccess(result()) }

/** The service's record of a channel, shared by every client in the process. */
internal class ChannelData(val uniqueName: String, val attributes: JSONObject, val members: List<String>) {
    val sid = "CH" + UUID.randomUUID().toString().replace("-", "")
    val messages = mutableListOf<Message>()
    val listeners = mutableListOf<Pair<String, ChannelListener>>()
    val typingEnds = mutableMapOf<String, Runnable>()
}

private val service = mutableListOf<ChannelData>()

class ErrorInfo(val code: Int, val message: String)

abstract class CallbackListener<T> {
    abstract fun onSuccess(result: T)
    open fun onError(errorInfo: ErrorInfo) {}
}

class Member(val identity: String)

interface ChannelListener {
    fun onMessageAdded(message: Message) {}
    fun onTypingStarted(channel: Channel, member: Member) {}
    fun onTypingEnded(channel: Channel, member: Member) {}
}

class ChatClient private constructor(val myIdentity: String) {
    val channels = Channels(myIdentity)

    companion object {
        /** A client for the user with that identity. */
        @JvmStatic
        fun create(identity: String, listener: CallbackListener<ChatClient>) = reply(listener, null) { ChatClient(identity) }
    }
}

class Channels internal constructor(private val identity: String) {

    /** The channel with that SID or unique name: error 50300 when there is none, 50400 when the user is not a member. */
    fun getChannel(sidOrUniqueName: String, listener: CallbackListener<Channel>) {
        val data = service.find { it.sid == sidOrUniqueName || it.uniqueName == sidOrUniqueName }
        val error = when {
            data == null -> ErrorInfo(50300, "Channel not found")
            identity !in data.members -> ErrorInfo(50400, "User not member of channel")
            else -> null
        }
        reply(listener, error) { Channel(identity, data!!) }
    }

    fun createChannel(uniqueName: String, attributes: JSONObject, members: List<String>, listener: CallbackListener<Channel>) {
        val data = ChannelData(uniqueName, attributes, members).also { service.add(it) }
        reply(listener, null) { Channel(identity, data) }
    }
}

class Channel internal constructor(private val identity: String, private val channel: ChannelData) {
    val sid: String get() = channel.sid
    val attributes: JSONObject get() = channel.attributes
    val messages = Messages(this)

    fun addListener(listener: ChannelListener) { channel.listeners.add(identity to listener) }

    fun removeListener(listener: ChannelListener) { channel.listeners.removeAll { it.second == listener } }

    /** Tells the other members that this user types; it ends 5 s after the last call or with their next message. */
    fun typing() {
        channel.typingEnds[identity]?.let { Handler(Looper.getMainLooper()).removeCallbacks(it) } ?: others { l, m -> l.onTypingStarted(this, m) }
        val end = Runnable { endTyping() }
        channel.typingEnds[identity] = end
        Handler(Looper.getMainLooper()).postDelayed(end, 5000)
    }

    private fun endTyping() {
        channel.typingEnds.remove(identity)?.let { Handler(Looper.getMainLooper()).removeCallbacks(it); others { l, m -> l.onTypingEnded(this, m) } }
    }

    private fun others(call: (ChannelListener, Member) -> Unit) =
            channel.listeners.filter { it.first != identity }.forEach { call(it.second, Member(identity)) }

    class Messages internal constructor(private val owner: Channel) {
        private val error get() = if (owner.identity in owner.channel.members) null else ErrorInfo(50400, "User not member of channel")

        fun getLastMessages(count: Int, listener: CallbackListener<List<Message>>) = reply(listener, error) { owner.channel.messages.takeLast(count) }

        fun sendMessage(options: Message.Options, listener: CallbackListener<Message>) = main {
            error?.let { listener.onError(it) } ?: Message(owner.identity, options).let { message ->
                owner.endTyping()
                owner.channel.messages.add(message)
                listener.onSuccess(message)
                owner.channel.listeners.toList().forEach { it.second.onMessageAdded(message) }
            }
        }
    }
}

class Message internal constructor(val author: String, options: Options) {
    val sid = "IM" + UUID.randomUUID().toString().replace("-", "")
    val messageBody: String? = options.body
    val attributes: JSONObject = options.attributes
    val mediaType: String? = options.mimeType
    val mediaSize: Long = options.media?.size?.toLong() ?: 0

    fun hasMedia() = mediaType != null

    class Options {
        internal var body: String? = null
        internal var attributes = JSONObject()
        internal var media: ByteArray? = null
        internal var mimeType: String? = null

        fun withBody(body: String) = apply { this.body = body }
        fun withAttributes(attributes: JSONObject) = apply { this.attributes = attributes }
        fun withMedia(input: InputStream, mimeType: String) = apply { media = input.use { it.readBytes() }; this.mimeType = mimeType }
    }

    companion object {
        @JvmStatic
        fun options() = Options()
    }
}
