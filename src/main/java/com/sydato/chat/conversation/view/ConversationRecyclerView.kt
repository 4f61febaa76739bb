/*
 * Shows a conversation as plain text rows from one mixed list. The list holds delivered Message
 * objects and pending TextMessageInProgress or PhotoUploadInProgress items. setChannel loads the
 * last 100 messages and inserts them before whatever the list already holds. addMessage appends
 * live messages and removes the current user's matching pending item. The bottom padding is the
 * composer height plus the typing indicator offset; both are kept in fields so either can change
 * alone.
 */
package com.sydato.chat.conversation.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sydato.chat.R
import com.sydato.chat.util.PhotoUploadInProgress
import com.sydato.chat.util.TextMessageInProgress
import com.twilio.chat.CallbackListener
import com.twilio.chat.Channel
import com.twilio.chat.ErrorInfo
import com.twilio.chat.Message

/** The conversation's messages, oldest first, then those being sent (drawn faded until the chat service takes them). */
class ConversationRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    /**
     * Holds Message, TextMessageInProgress or PhotoUploadInProgress objects, in display order.
     */
    private val items = mutableListOf<Any>()
    /**
     * Compared with Message.author to decide whether a message replaces a pending item, so it must
     * be set before messages arrive.
     */
    private var identity: String? = null
    private var loadingCompleteListener: (() -> Unit)? = null
    private var errorListener: ((ErrorInfo) -> Unit)? = null
    private var composerHeight = 0
    private var typingOffset = 0

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = object : Adapter<ViewHolder>() {
            override fun getItemCount() = items.size
            // Every row is a bare TextView created in code.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : ViewHolder(TextView(context)) {}
            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                val item = items[position]
                (holder.itemView as TextView).text = when (item) {
                    is Message -> if (item.hasMedia()) context.getString(R.string.CHAT_PHOTO) else item.messageBody
                    is TextMessageInProgress -> item.body
                    else -> context.getString(R.string.CHAT_PHOTO)
                }
                // Pending items are drawn at half opacity, and delivered messages at full.
                holder.itemView.alpha = if (item is Message) 1f else 0.5f
            }
        }
    }

    fun setLoadingCompleteListener(listener: () -> Unit) { loadingCompleteListener = listener }

    fun setErrorListener(listener: (ErrorInfo) -> Unit) { errorListener = listener }

    fun setCurrentUserIdentity(identity: String) { this.identity = identity }

    fun setChannel(channel: Channel) = channel.messages.getLastMessages(100, object : CallbackListener<List<Message>>() {
        override fun onSuccess(result: List<Message>) {
            // History goes in front because live or pending items may have been added while it
            // loaded, and a sid already present is skipped. For example, if live message B arrives
            // before history [A, B] returns, only A is inserted, giving [A, B].
            items.addAll(0, result.filter { message -> items.none { it is Message && it.sid == message.sid } })
            // Rebinds every row, since both inserts and removals happen without position tracking.
            adapter!!.notifyDataSetChanged()
            scrollToBottom()
            loadingCompleteListener?.invoke()
        }

        override fun onError(errorInfo: ErrorInfo) { errorListener?.invoke(errorInfo) }
    })

    /** Adds the message; one of the current user's replaces the first of its kind still being sent. */
    fun addMessage(message: Message) {
        if (message.author == identity) {
            // A media message removes the first pending photo of any kind, and a text message
            // removes the first pending text with an equal body. With pending "hi", "hi" and one
            // delivered "hi", the second pending "hi" stays.
            items.firstOrNull { if (message.hasMedia()) it is PhotoUploadInProgress else it is TextMessageInProgress && it.body == message.messageBody }
                    ?.let { items.remove(it) }
        }
        items.add(message)
        adapter!!.notifyDataSetChanged()
    }

    fun addUploadingImage(upload: PhotoUploadInProgress) = addPending(upload)

    fun addPendingMessage(message: TextMessageInProgress) = addPending(message)

    private fun addPending(item: Any) {
        items.add(item)
        adapter!!.notifyDataSetChanged()
    }

    fun scrollToBottom() {
        // An empty list is not scrolled, because position -1 is not valid.
        if (items.isNotEmpty()) scrollToPosition(items.size - 1)
    }

    fun onComposerSizeChanged(height: Int) {
        composerHeight = height
        // For example, a composer of 120 px and an indicator of 48 px give a bottom padding of 168
        // px.
        setPadding(paddingLeft, paddingTop, paddingRight, composerHeight + typingOffset)
    }

    fun onTypingIndicatorOffsetChanged(offset: Int) {
        typingOffset = offset
        // Reapplies the padding with the stored composer height, so both paths share one formula.
        onComposerSizeChanged(composerHeight)
    }
}
