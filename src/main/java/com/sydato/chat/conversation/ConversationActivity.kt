/*
 * Shows one chat channel, named by a SID taken from the launching intent, and acts as the view of
 * a ConversationPresenter. onCreate reads the extras, builds the presenter, the text watcher and
 * the layout listeners, then asks ChatManager for a ChatClient. The client arrives in
 * onChatClient, which fetches the Channel and passes it through setChannel to the recycler view
 * and the presenter. The presenter then drives the screen through the ConversationPresenter.View
 * overrides, and picked images go through permission checks, PhotoPicker, EXIF rotation and
 * downscaling before presenter.sendMediaMessage. EventBus events are received only between
 * onResume and onPause.
 */
package com.sydato.chat.conversation

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.sydato.attendees.blocklist.BlocklistViewModel
import com.sydato.chat.R
import com.sydato.chat.chatmanager.ChatManager
import com.sydato.chat.conversation.view.TypingIndicatorView
import com.sydato.chat.databinding.ActivityConversationBinding
import com.sydato.chat.util.AnalyticsTrackerMetrics
import com.sydato.chat.util.PhotoUploadInProgress
import com.sydato.chat.util.rotateImage
import com.sydato.chat.util.TextMessageInProgress
import com.sydato.chat.util.UserMetadata
import com.sydato.chat.util.UserRemovedFromChannelEvent
import com.sydato.models.util.UserUtil
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.util.BitmapUtil
import com.sydato.util.FileUtils
import com.sydato.util.PhotoPicker
import com.sydato.util.eventbus.CurrentUserUpdatedEvent
import com.twilio.chat.CallbackListener
import com.twilio.chat.Channel
import com.twilio.chat.ChatClient
import com.twilio.chat.ErrorInfo
import com.twilio.chat.Message
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import org.apache.commons.io.IOUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves both as the presenter's view and as the ChatManager callback that receives the
 * ChatClient.
 */
@AndroidEntryPoint
class ConversationActivity : Hilt_ConversationActivity(), ConversationPresenter.View,
    ChatManager.ChatClientCallback {

    private lateinit var binding: ActivityConversationBinding
    /**
     * Set once in onCreate; used to fetch the channel, to filter UserRemovedFromChannelEvent, and
     * to tell ChatManager when the channel is opened and closed.
     */
    private lateinit var channelSid: String
    private lateinit var presenter: ConversationPresenter
    /**
     * Stays null until the first pick, so onActivityResult forwards results to a picker only after
     * pickPhoto has run.
     */
    private var photoPicker: PhotoPicker? = null

    private var channel: Channel? = null

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to requestImagePermissions.
     */
    private val permissionRequestCode = 714

    private lateinit var blocklistViewModel: BlocklistViewModel

    /**
     * Pixel limit for either side of an uploaded image; an image with a larger height or width is
     * scaled down first.
     */
    private val maxImageRes = 5000

    /**
     * Keys shared by getIntent when writing the extras and onCreate when reading them.
     */
    companion object {
        const val guideIdKey = "guideId"
        const val channelSidKey = "channelSid"
        const val chatContextKey = "chatContext"

        @JvmStatic
        fun getIntent(
            context: Context,
            channelSid: String,
            chatContext: String?,
            guideId: Int?
        ) = Intent(context, ConversationActivity::class.java).apply {
            putExtra(channelSidKey , channelSid)
            putExtra(chatContextKey, chatContext)
            // guideId is written only when non-null, so onCreate's -1 default marks its absence; a
            // real guideId of -1 would read as absent too.
            guideId?.let{ putExtra(guideIdKey, guideId) }
        }

        @JvmStatic
        fun start(
            context: Context,
            channelSid: String,
            chatContext: String?,
            guideId: Int?
        ) {
            context.startActivity(
                getIntent(context, channelSid, chatContext, guideId)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConversationBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        blocklistViewModel = ViewModelProvider(this).get(BlocklistViewModel::class.java)

        // extras!! throws if the intent has no extras at all, and a missing SID throws the
        // explicit Exception.
        channelSid = intent.extras!!.getString(channelSidKey)
            ?: throw Exception("ConversationActivity must be launched with a specified room SID!")

        // Paired with ChatManager.onChannelClosed in onDestroy.
        ChatManager.onChannelOpened(channelSid)

        binding.send.setOnClickListener { sendMessage() }

        val tracker = AnalyticsTrackerMetrics()

        presenter = ConversationPresenter(tracker, this)
        presenter.chatContext = intent.getStringExtra(chatContextKey)

        // -1 is the sentinel from getIntent, so presenter.guideId stays unset when no guide id was
        // passed.
        if (intent.getIntExtra(guideIdKey, -1) != -1) {
            presenter.guideId = intent.getIntExtra(guideIdKey, -1)
        }

        val textWatcher = ConversationPresenterTextWatcher(presenter)
        binding.composerMessageText.addTextChangedListener(textWatcher)
        if (savedInstanceState != null) {
            // On a restore, ignoreNext makes the watcher pass over its next text change, the one
            // the framework triggers when it puts the saved composer text back.
            textWatcher.ignoreNext = true
        }

        // The spinner stays until the recycler view reports loading complete; onChatClient also
        // hides it with GONE.
        binding.loading.show()

        binding.conversationRecyclerView.setLoadingCompleteListener { binding.loading.hide() }

        binding.conversationRecyclerView.setErrorListener { errorInfo ->
            // 50400: the current user is no longer a member of the channel
            if (errorInfo.code == 50400) {
                presenter.onUserRemovedFromChannel()
            }
        }

        binding.attachImage.setOnClickListener {
            showImageSelector()
        }

        // The ChatClient is delivered asynchronously to onChatClient, or onChatNotInitialized is
        // called instead.
        ChatManager.get(this, this)

        // Every layout pass forwards the composer's current height so the list can leave room for
        // it, e.g. when the text grows to several lines.
        binding.composerBackground.addOnLayoutChangeListener { view: View, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int ->
            binding.conversationRecyclerView.onComposerSizeChanged(view.height)
        }

        binding.typingIndicator.setOffsetListener(object : TypingIndicatorView.OffsetListener {
            override fun onOffsetChanged(offset: Int) {
                binding.conversationRecyclerView.onTypingIndicatorOffsetChanged(offset)
            }
        })

    }

    /**
     * Does nothing without a signed-in user; otherwise each blocklist emission, while this
     * activity is at least started, re-enables or disables the composer for that userId.
     */
    private fun bindBlocklistInfo(userId: Int) {
        if (GlobalsUtil.CURRENT_USER == null) return

        blocklistViewModel.blocklistInfo.observe(this) {
            setChatEnabled(!it.isBlocklisted(userId))
        }
    }

    /**
     * Both storage and camera must be granted; if either is missing, showImageSelector asks for
     * both.
     */
    private fun hasImagePermissions(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Creates a new picker per attempt and a temp file for a camera capture; an IOException while
     * creating the temp file is only logged and no picker is shown.
     */
    private fun pickPhoto() {
        photoPicker = PhotoPicker()
        try {
            val tempPhoto = FileUtils.createTempImage(this)
            photoPicker!!.setListener(object : PhotoPicker.Listener {
                override fun onPhotoPicked(file: File) {
                    // The stream is closed by use once the EXIF header has been read.
                    val exif = FileInputStream(file).use { ExifInterface(it) }
                    val orientation =
                        exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
                    val mime = MimeTypeMap.getSingleton()
                    val ext = file.extension.lowercase(Locale.getDefault())
                    val type = mime.getMimeTypeFromExtension(ext)
                    // A file without an orientation tag reads as UNDEFINED, which also differs
                    // from NORMAL, so it is passed to rotateImage as well.
                    if (orientation != ExifInterface.ORIENTATION_NORMAL) {
                        rotateImage(file, orientation)
                    }

                    var options = BitmapFactory.Options()
                    // Bounds-only decoding fills outHeight and outWidth without allocating the
                    // pixels.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(file.absolutePath, options)

                    val imageFile: File
                    // A 6000x4000 photo exceeds 5000 and is scaled down, while a 4000x3000 one is
                    // sent as is.
                    if (options.outHeight > maxImageRes || options.outWidth > maxImageRes) {
                        imageFile = BitmapUtil.scaleDownImageFile(this@ConversationActivity, file, maxImageRes, maxImageRes, null)

                        // The bounds are read again from the scaled file so the dimensions sent
                        // match the uploaded image.
                        options = BitmapFactory.Options()
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(imageFile.absolutePath, options)
                    } else {
                        imageFile = file
                    }

                    // Height is passed before width, following the order of sendMediaMessage's
                    // parameters.
                    presenter.sendMediaMessage(
                        imageFile,
                        type ?: "image/*",
                        imageFile.length(),
                        options.outHeight,
                        options.outWidth
                    )
                }

                // A content Uri is copied into a temp file and handed to the File overload, so
                // both sources share the rotation and scaling path.
                override fun onPhotoPicked(imageUri: Uri) {
                    val context = this@ConversationActivity
                    try {
                        val type = contentResolver.getType(imageUri)
                        // The extension is taken from the MIME subtype, so "image/png" gives
                        // "png"; with no MIME type there is none.
                        val ext = type?.split("/")?.last().orEmpty()
                        val input = contentResolver.openInputStream(imageUri)
                        val copy = FileUtils.createTempFile(context, "twiliochat", ext)
                        // Both streams are closed by use even when the copy throws.
                        input!!.use { FileOutputStream(copy).use { os -> IOUtils.copy(input, os) } }
                        onPhotoPicked(copy)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        Toast.makeText(context, R.string.INVALID_IMAGE, Toast.LENGTH_LONG).show()
                        onFailed()
                    }
                    onDone()
                }

                override fun onFailed() {
                    onDone()
                }

                private fun onDone() {
                }
            })
            // The picker's result comes back through onActivityResult, which forwards it to
            // handleActivityResult.
            photoPicker!!.pickPhoto(this, packageName, tempPhoto)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun requestImagePermissions() {
        // The answer arrives in onRequestPermissionsResult under permissionRequestCode.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ),
            permissionRequestCode
        )
    }

    private fun sendMessage() {
        // The text is read before the composer is cleared, and it is cleared whatever sendMessage
        // does with it.
        val body = binding.composerMessageText.text.toString()
        presenter.sendMessage(body)
        binding.composerMessageText.text?.clear()
    }

    private fun setChannel(channel: Channel) {
        this.channel = channel
        // The recycler view gets the channel before the presenter is told it was fetched.
        binding.conversationRecyclerView.setChannel(channel)
        presenter.onChannelFetched(channel)
    }

    /**
     * false dims the attach button, composer and send button to half opacity, disables them, and
     * swaps the hint for a not-allowed message.
     */
    private fun setChatEnabled(value: Boolean) {
        binding.attachImage.isEnabled = value
        binding.attachImage.alpha = if (value) 1.0f else 0.5f
        binding.composerMessageText.isEnabled = value
        binding.composerMessageText.hint =
            if (value) getString(R.string.CHAT_COMPOSER_HINT) else getString(R.string.NOT_ALLOWED_TO_TAKE_THIS_ACTION)
        binding.composerMessageText.alpha = if (value) 1.0f else 0.5f
        binding.send.isEnabled = value
        binding.send.alpha = if (value) 1.0f else 0.5f
    }

    private fun showImageSelector() {
        if (hasImagePermissions()) {
            pickPhoto()
        } else {
            requestImagePermissions()
        }
    }

    override fun addMessage(message: Message) {
        binding.conversationRecyclerView.addMessage(message)
    }

    override fun addPendingImageMessage(uploadInProgress: PhotoUploadInProgress) {
        binding.conversationRecyclerView.addUploadingImage(uploadInProgress)
    }

    override fun addPendingMessage(message: TextMessageInProgress) {
        binding.conversationRecyclerView.addPendingMessage(message)
    }

    /**
     * super.onActivityResult runs on every path; the picker only gets the first look at results
     * once it exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (photoPicker == null) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }

        if (!photoPicker!!.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onChatClient(chatClient: ChatClient) {
        binding.loading.visibility = View.GONE

        // The identity goes to both the list and the presenter before the channel fetch starts, so
        // both know it when the channel arrives.
        binding.conversationRecyclerView.setCurrentUserIdentity(chatClient.myIdentity)
        presenter.setCurrentUserIdentity(chatClient.myIdentity)

        val channels = chatClient.channels
        // The fetch is asynchronous; a 50400 error ends in the removal dialog, other errors in a
        // toast.
        channels.getChannel(channelSid, object : CallbackListener<Channel>() {
            override fun onSuccess(channel: Channel) {
                setChannel(channel)
            }

            override fun onError(errorInfo: ErrorInfo) {
                // Other fetch errors are told by onError.
                if (errorInfo.code == 50400) {
                    showRemovedFromChannelMessageThenFinish()
                } else {
                    onError()
                }
            }
        })

    }

    override fun onChatNotInitialized() {

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.avatar_menu, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the channel opened in onCreate and stops the presenter.
        ChatManager.onChannelClosed(channelSid)
        presenter.shutDown()
    }

    override fun onError() {
        // Shows a fixed text toast, unlike showUnknownError, which uses a string resource and a
        // snackbar.
        Toast.makeText(this, "An unknown error occurred.", Toast.LENGTH_LONG).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserRemovedFromChannelEvent) {
        // Removal events for other channels are ignored.
        if (event.channelSid == channelSid) {
            presenter.onUserRemovedFromChannel()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The action bar's up button closes this screen.
        return if (id == android.R.id.home) {
            finish()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Unregisters what onResume registered, so events arrive only while the activity is
        // resumed.
        EventBus.getDefault().unregister(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The selector reopens only when both permissions are now granted; a denial leaves the
        // screen as it was.
        if (requestCode == permissionRequestCode && hasImagePermissions()) {
            showImageSelector()
        }
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)

        // Without a signed-in user the screen closes.
        if (GlobalsUtil.CURRENT_USER == null) {
            finish()
        }
    }

    override fun scrollToBottom() {
        binding.conversationRecyclerView.scrollToBottom()
    }

    override fun setOtherUser(userMetadata: UserMetadata) {
        // The title, the typing indicator and the composer's blocklist state all follow the other
        // participant.
        supportActionBar?.title = UserUtil.getName(userMetadata.firstName, userMetadata.lastName)
        binding.typingIndicator.setUser(userMetadata)
        bindBlocklistInfo(userMetadata.id)
    }

    override fun setUserTyping(typing: Boolean) {
        if (typing) {
            binding.typingIndicator.show()
        } else {
            binding.typingIndicator.hide()
        }
    }

    override fun showRemovedFromChannelMessageThenFinish() {
        // The dialog can't be cancelled, so pressing OK is the only way out, and it also finishes
        // the activity.
        AlertDialog.Builder(this)
            .setTitle(R.string.NOT_AVAILABLE)
            .setMessage(R.string.REMOVED_FROM_CHANNEL_MESSAGE)
            .setPositiveButton(R.string.OK) { dialog, which ->
                dialog.dismiss()
                finish()
            }
            .setCancelable(false)
            .show()
    }

    override fun showUnknownError() {
        Snackbar
            .make(binding.send, getString(R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN), Snackbar.LENGTH_LONG)
            .show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CurrentUserUpdatedEvent) {
        finish()
    }
}
