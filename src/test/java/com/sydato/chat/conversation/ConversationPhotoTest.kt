/*
 * Checks photo sending with real bitmaps against an in-memory chat. A one-to-one channel with Dan
 * is created through ChatManager and the conversation is opened on its sid. A photo is then
 * attached first from the camera, by writing into the file the camera intent names, and then from
 * the gallery, through a registered content URI. The last two channel messages are read back to
 * check the image attributes and the MIME type.
 */
package com.sydato.chat.conversation

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.exifinterface.media.ExifInterface
import com.sydato.chat.R
import com.sydato.chat.chatmanager.ChatManager
import com.sydato.models.User
import com.sydato.persistence.util.GlobalsUtil
import com.twilio.chat.CallbackListener
import com.twilio.chat.Channel
import com.twilio.chat.Message
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** Real bitmaps (native graphics, a sandbox of its own: no stub server here, the chat is in memory). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConversationPhotoTest {

    @After
    fun tearDown() { GlobalsUtil.CURRENT_USER = null }

    @Test
    fun sendsACameraPhotoTurnedUprightAndScaledDownWithTheSentFilesSize() {
        // Signed in as the login job leaves it.
        GlobalsUtil.CURRENT_USER = User().apply { id = 1; firstName = "Anna" }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        var channel: Channel? = null
        // The callback runs only when the main looper is idled, so channel is set after the next
        // line.
        ChatManager.getOneToOneChannel(host, User().apply { id = 4; firstName = "Dan" }, object : CallbackListener<Channel>() {
            override fun onSuccess(result: Channel) { channel = result }
        })
        ShadowLooper.idleMainLooper()
        val chat = Robolectric.buildActivity(ConversationActivity::class.java,
                ConversationActivity.getIntent(host, channel!!.sid, null, null)).setup().get()
        ShadowLooper.idleMainLooper()

        chat.findViewById<View>(R.id.attachImage).performClick()
        // Attaching first requests permissions with code 714. Granting them and delivering the
        // result lets the chooser start.
        assertEquals(714, shadowOf(chat).lastRequestedPermission.requestCode)
        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        shadowOf(chat.application).grantPermissions(*permissions)
        chat.onRequestPermissionsResult(714, permissions, intArrayOf(0, 0))

        // The camera writes a 6000 × 200 photo turned 90° into the file it was given.
        val chooser = shadowOf(chat).nextStartedActivityForResult.intent
        // The chooser's first initial intent is the camera capture, and the last segment of its
        // EXTRA_OUTPUT URI names the file in the cache directory.
        @Suppress("DEPRECATION")
        val camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!![0] as Intent
        @Suppress("DEPRECATION")
        val photo = File(chat.cacheDir, camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!)
        photo.outputStream().use { Bitmap.createBitmap(6000, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it) }
        ExifInterface(photo.absolutePath).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "6"); saveAttributes() }
        // The camera result carries no data, so the activity reads the photo from the file it gave
        // the camera.
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        // Then from the gallery, whose provider tells no MIME type.
        chat.findViewById<View>(R.id.attachImage).performClick()
        val uri = Uri.parse("content://gallery/1")
        shadowOf(chat.contentResolver).registerInputStream(uri, photo.inputStream())
        shadowOf(chat).receiveResult(shadowOf(chat).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        ShadowLooper.idleMainLooper()

        var sent: List<Message>? = null
        channel!!.messages.getLastMessages(2, object : CallbackListener<List<Message>>() {
            override fun onSuccess(result: List<Message>) { sent = result }
        })
        ShadowLooper.idleMainLooper()
        val attributes = sent!![0].attributes
        // Turned upright, the 6000 × 200 photo is 200 wide and 6000 tall. Scaled to a height of
        // 5000, its width is 200 × 5000 / 6000 = 166.7, kept as 166.
        assertEquals(5000, attributes.getInt("height"))
        assertEquals(166, attributes.getInt("width"))
        // The size attribute has to equal the uploaded media size, which is the size of the scaled
        // file.
        assertEquals(sent!![0].mediaSize, attributes.getLong("size"))
        assertEquals("image/*", sent!![1].mediaType)
    }
}
