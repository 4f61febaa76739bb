/*
 * Checks ConversationActivity against the test server's chat: opening it through SendMessageUtil's
 * link and ChatRouteActivity, sending and receiving messages, the typing indicator, a blocklisted
 * partner, and the cases that close the screen. openChat follows that route, asUser acts as the
 * other participant through a separate ChatClient, and rows lays the message list out to read each
 * row's text and alpha. Each test signs in first, and tearDown signs out.
 */
package com.sydato.chat.conversation

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.sydato.android.TestServer
import com.sydato.android.awaitMainLooper
import com.sydato.android.signIn
import com.sydato.android.signOut
import com.sydato.attendees.util.SendMessageUtil
import com.sydato.chat.ChatRouteActivity
import com.sydato.chat.R
import com.sydato.chat.util.UserRemovedFromChannelEvent
import com.sydato.util.eventbus.CurrentUserUpdatedEvent
import com.twilio.chat.CallbackListener
import com.twilio.chat.Channel
import com.twilio.chat.ChatClient
import com.twilio.chat.Message
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ConversationActivityTest {

    init {
        TestServer.start()
    }

    @After
    fun tearDown() = signOut()

    /** Opens the chat with that user as the app does: SendMessageUtil's route, then its handler. */
    private fun openChat(userId: Int): ConversationActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SendMessageUtil.sendMessage(userId, 1L, host)
        val routeIntent = shadowOf(host).nextStartedActivity
        // The route intent has to resolve through the manifest to ChatRouteActivity, so a wrong
        // link fails here rather than further on.
        assertEquals(ChatRouteActivity::class.java.name, host.packageManager.resolveActivity(routeIntent, 0)!!.activityInfo.name)
        val route = Robolectric.buildActivity(ChatRouteActivity::class.java, routeIntent).setup().get()
        // The looper runs until the route activity has finished, and only after that is the
        // conversation intent it started read.
        awaitMainLooper { route.isFinishing }
        val intent = shadowOf(route).nextStartedActivity
        assertEquals("guide_profile_view", intent.getStringExtra("chatContext"))
        // The guide id 1L passed to sendMessage arrives as an Int extra.
        assertEquals(1, intent.getIntExtra("guideId", -1))
        return Robolectric.buildActivity(ConversationActivity::class.java, intent).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    /** The other side: that user's own chat client and the channel. */
    private fun asUser(identity: String, sid: String, block: (Channel) -> Unit) = ChatClient.create(identity, object : CallbackListener<ChatClient>() {
        // Fetches the channel by sid as the other user and runs block on it. Idling afterwards
        // delivers both the callbacks and the activity's resulting updates before the caller
        // asserts.
        override fun onSuccess(result: ChatClient) = result.channels.getChannel(sid, object : CallbackListener<Channel>() {
            override fun onSuccess(result: Channel) = block(result)
        })
    }).also { ShadowLooper.idleMainLooper() }

    private fun clickOk() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun ConversationActivity.sid() = intent.getStringExtra("channelSid")!!

    private fun ConversationActivity.rows(): List<Pair<String, Float>> = findViewById<RecyclerView>(R.id.conversationRecyclerView).run {
        // Without a layout pass the RecyclerView has no children, so the list is measured and laid
        // out at 1080 × 1920 before its rows are read.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        (0 until childCount).map { (getChildAt(it) as TextView).let { row -> row.text.toString() to row.alpha } }
    }

    @Test
    fun showsTheOtherUserSendsTextPendingUntilTakenAndShowsTyping() {
        signIn("anna@example.com", "anna-password")
        val chat = openChat(2)
        assertEquals("Ben Carter", chat.supportActionBar!!.title)
        chat.findViewById<EditText>(R.id.composerMessageText).setText("Hello Ben")
        chat.findViewById<View>(R.id.send).performClick()
        // Just after sending, the message shows at half opacity while pending. Once the looper
        // runs and the server accepts it, the same single row becomes fully opaque.
        assertEquals("Hello Ben" to 0.5f, chat.rows().last())
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Hello Ben" to 1f), chat.rows())

        asUser("2", chat.sid()) { it.typing() }
        val typing = chat.findViewById<TextView>(R.id.typingIndicator)
        assertEquals(View.VISIBLE, typing.visibility)
        assertEquals("Ben Carter is typing…", typing.text.toString())
        asUser("2", chat.sid()) { it.messages.sendMessage(Message.options().withBody("Hi Anna"), object : CallbackListener<Message>() {
            override fun onSuccess(result: Message) {}
        }) }
        // A message from the other user hides the typing indicator again.
        assertEquals(View.GONE, typing.visibility)
        assertEquals("Hi Anna" to 1f, chat.rows().last())
    }

    @Test
    fun locksTheComposerWhenTheOtherUserIsBlocklisted() {
        signIn("anna@example.com", "anna-password")
        val composer = openChat(3).findViewById<EditText>(R.id.composerMessageText)
        // User 3 is blocklisted for Anna. The composer becomes disabled only after the screen has
        // opened, so the test waits for that.
        awaitMainLooper { !composer.isEnabled }
        assertEquals("You are not allowed to take this action.", composer.hint.toString())
    }

    @Test
    fun closesWhenRemovedFromTheChannelOrWhenTheUserChanges() {
        signIn("ben@example.com", "ben-password")
        val chat = openChat(5)
        // Removal from this channel shows a dialog, and confirming it finishes the activity.
        EventBus.getDefault().post(UserRemovedFromChannelEvent(chat.sid()))
        clickOk()
        assertTrue(chat.isFinishing)

        // Someone not in the channel gets error 50400: the same dialog.
        signIn("dan@example.com", "dan-password")
        val outsider = Robolectric.buildActivity(ConversationActivity::class.java,
                ConversationActivity.getIntent(chat, chat.sid(), null, null)).setup().get()
        ShadowLooper.idleMainLooper()
        clickOk()
        assertTrue(outsider.isFinishing)

        val intent = ConversationActivity.getIntent(chat, chat.sid(), null, null)
        val other = Robolectric.buildActivity(ConversationActivity::class.java, intent).setup().get()
        // This screen was opened while Dan was signed in, and the user-changed event on its own
        // finishes it.
        EventBus.getDefault().post(CurrentUserUpdatedEvent())
        assertTrue(other.isFinishing)
        signOut()
        // Opened while signed out, the activity finishes already during setup.
        assertTrue(Robolectric.buildActivity(ConversationActivity::class.java, intent).setup().get().isFinishing)
    }
}
