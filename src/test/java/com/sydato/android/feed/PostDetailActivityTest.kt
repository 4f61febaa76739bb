package com.sydato.android.feed

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.sydato.android.DEMO_GUIDE_ID
import com.sydato.android.R
import com.sydato.android.TestServer
import com.sydato.android.awaitMainLooper
import com.sydato.android.downloadGuide
import com.sydato.android.feed.ui.CommentsAdapter
import com.sydato.android.feed.ui.UserAvatarRecyclerViewAdapter
import com.sydato.android.messaging.event.FeedEvent
import com.sydato.android.messaging.event.PhotoEvent
import com.sydato.android.registration.LoginActivity
import com.sydato.android.rest.api.PhotoApi
import com.sydato.android.signIn
import com.sydato.android.signOut
import com.sydato.attendees.publicprofile.PublicProfileActivity
import com.sydato.models.AlbumPhoto
import com.sydato.models.feed.card.AdminPost
import com.sydato.models.feed.card.FeedCard
import com.sydato.models.feed.card.LeaderboardSnapshot
import com.sydato.models.feed.card.Post
import com.sydato.models.feed.card.Sponsor
import com.sydato.persistence.BaseSessionState
import com.sydato.persistence.guideset.GuideSet
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.rest.rest.RetrofitProvider
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

private val authors = mapOf(1 to """"firstName":"Anna","lastName":"Berg","legacyUserId":"u1"""", 2 to """"firstName":"Ben","lastName":"Carter","legacyUserId":"u2","appProfile":"Developer, Acme"""",
        4 to """"firstName":"Dan","lastName":"Evans","legacyUserId":"u4"""", 5 to """"firstName":"Eva","lastName":"Fox","legacyUserId":"u5"""")

/** A post of the stub server's seed as the feed hands it on, with [likes] likes and a photo when [photo] is JSON. */
fun post(id: Int, authorId: Int, text: String, likes: Int = 0, photo: String = "null"): Post = Gson().fromJson(
        """{"id":$id,"likeCount":$likes,"text":"$text","createdAt":${System.currentTimeMillis()},"photo":$photo,"author":{"id":$authorId,${authors[authorId]}}}""",
        Post::class.java)

/** PostDetailActivity's intent for Ben's welcome post, liked 3 times (the server names one liker). */
fun demoPostIntent(): Intent = Intent(RuntimeEnvironment.getApplication(), PostDetailActivity::class.java)
        .putExtra(PostDetailActivity.KEY_FEED_CARD, post(1, 2, "Welcome to the demo conference!", likes = 3))

@RunWith(RobolectricTestRunner::class)
class PostDetailActivityTest {

    private val server = TestServer.start()
    private val events = object {
        val feed = mutableListOf<FeedEvent.EventType>()
        val photo = mutableListOf<PhotoEvent.EventType>()

        @Subscribe
        fun on(event: FeedEvent) = feed.add(event.eventType)

        @Subscribe
        fun on(event: PhotoEvent) = photo.add(event.eventType)
    }

    @Before
    fun setUp() {
        downloadGuide()
        GlobalsUtil.GUIDE = GuideSet.get().getDownloadedWithId(DEMO_GUIDE_ID)
        EventBus.getDefault().register(events)
    }

    @After
    fun tearDown() {
        shown?.pause()
        EventBus.getDefault().unregister(events)
        signOut()
        GlobalsUtil.GUIDE = null
    }

    private var shown: ActivityController<PostDetailActivity>? = null

    private fun open(user: String?, card: FeedCard? = null, photo: AlbumPhoto? = null): PostDetailActivity {
        user?.let { signIn("$it@example.com", "$it-password") }
        val intent = Intent(RuntimeEnvironment.getApplication(), PostDetailActivity::class.java)
                .putExtra(PostDetailActivity.KEY_FEED_CARD, card).putExtra(PostDetailActivity.KEY_ALBUM_PHOTO, photo)
        // One screen at a time is resumed, as on a device.
        shown?.pause()
        return Robolectric.buildActivity(PostDetailActivity::class.java, intent).setup().also { shown = it }.get().also { settle() }
    }

    /** Lets the replies of the comments, likes and blocklist arrive. */
    private fun settle() = repeat(30) { awaitMainLooper { true }; Thread.sleep(10) }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun PostDetailActivity.comments() = (findViewById<RecyclerView>(R.id.post_comments_recycler_view).adapter as CommentsAdapter)
            .getAllItems()!!.map { it!!.text }
    private fun PostDetailActivity.likers() = findViewById<RecyclerView>(R.id.postDetailLikesRecyclerView)
    private fun PostDetailActivity.likerIds() = (likers().adapter as UserAvatarRecyclerViewAdapter).let { a -> (0 until a.itemCount).map { a.getItem(it)!!.legacyUserId } }
    private fun PostDetailActivity.menu(id: Int) = findViewById<Toolbar>(R.id.toolbar).menu.findItem(id)!!.also { onOptionsItemSelected(it) }
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun uploadPhoto(): AlbumPhoto = RetrofitProvider.newBuilderApi(PhotoApi::class.java)
            .uploadPhoto(BaseSessionState.getInstance().data, 1, RequestBody.create(MediaType.parse("image/jpeg"), ByteArray(4))).execute().body()!!

    private fun photoJson(photo: AlbumPhoto) = """{"id":${photo.id},"albumId":1,"url":"${photo.url}","image":{"largeUrl":"${photo.large}"}}"""

    @Test
    fun showsThePostItsCommentsWithoutBlockedUsersAndWhoLikedPaddedToTheCount() {
        val activity = open("anna", post(1, 2, "Welcome to the demo conference!", likes = 3))
        assertEquals("Ben Carter", activity.text(R.id.postDetailTitle))
        assertEquals("Developer, Acme", activity.text(R.id.postDetailSubtitle))
        assertEquals("Welcome to the demo conference!", activity.text(R.id.feedCardText))
        assertEquals("Like", activity.text(R.id.postDetailLikeButton))
        // Cleo's comment is left out: Anna blocks her.
        assertEquals(listOf("See you at the keynote."), activity.comments())
        assertEquals(listOf("u5", "unknown", "unknown"), activity.likerIds())
    }

    @Test
    fun showsAdminPostsSponsorsLeaderboardsAndAlbumPhotos() {
        val now = System.currentTimeMillis()
        var activity = open(null, Gson().fromJson("""{"id":7,"title":"Doors open at 9","text":"Welcome","scheduledSendTime":$now}""", AdminPost::class.java))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.postDetailAvatar).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.postDetailCircularAvatar).visibility)
        assertEquals("Doors open at 9", activity.text(R.id.postDetailTitle))
        activity = open(null, Gson().fromJson("""{"id":8,"name":"Acme","title":"Visit our booth","url":"https://acme.test","imageUrl":"${server.url}images/ff0000.png"}""",
                Sponsor::class.java))
        assertEquals("Acme", activity.text(R.id.postDetailTitle))
        assertEquals("Sponsored", activity.text(R.id.postDetailSubtitle))
        assertEquals("Visit our booth", activity.text(R.id.feedCardTitle))
        activity = open(null, Gson().fromJson("""{"id":9,"score":${now / 1000},"leaders":[{"user":{"id":1,${authors[1]}},"points":120}]}""",
                LeaderboardSnapshot::class.java))
        assertEquals("Just now", activity.text(R.id.postDetailTime))
        val leader = activity.findViewById<ViewGroup>(R.id.leaderboardContainer).getChildAt(0) as TextView
        assertEquals("1. Anna Berg · 120 points", leader.text.toString())
        leader.performClick()
        assertEquals(PublicProfileActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // An album photo: its comments come from the server, its time is JUST_NOW within 15 minutes.
        activity = open(null, photo = Gson().fromJson("""{"id":1,"albumId":1,"username":"","uploaded":$now}""", AlbumPhoto::class.java))
        assertEquals("Anonymous", activity.text(R.id.postDetailTitle))
        assertEquals("Just now", activity.text(R.id.postDetailTime))
        assertEquals(listOf("Nice photo!"), activity.comments())
        assertEquals("1 comment", activity.text(R.id.postDetailCommentCountText))
    }

    @Test
    fun postsAComment() {
        val activity = open("anna", post(4, 5, "Coffee is in the main hall."))
        assertEquals("255 characters remaining", activity.text(R.id.postDetailTextCount))
        val sent = server.requests.size
        activity.findViewById<View>(R.id.postDetailSendIcon).performClick()
        assertEquals("an empty comment sends nothing", sent, server.requests.size)
        activity.findViewById<EditText>(R.id.postDetailCommentText).setText("Thanks!")
        assertEquals("248 characters remaining", activity.text(R.id.postDetailTextCount))
        activity.findViewById<View>(R.id.postDetailSendIcon).performClick()
        awaitMainLooper { activity.comments().isNotEmpty() }
        assertEquals(listOf("Thanks!"), activity.comments())
        assertEquals("1 comment", activity.text(R.id.postDetailCommentCountText))
        assertTrue(FeedEvent.EventType.UPDATED_POST in events.feed)
    }

    @Test
    fun commentingAsksASignedOutUserToLogIn() {
        val activity = open(null, post(4, 5, "Coffee is in the main hall."))
        activity.findViewById<EditText>(R.id.postDetailCommentText).setText("Hi")
        activity.findViewById<View>(R.id.postDetailSendIcon).performClick()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitMainLooper { true }
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        assertEquals(10, login.requestCode)
    }

    @Test
    fun blockedAndBannedUsersCannotLikeOrComment() {
        // Dan blocks Anna: the server refuses her comment (403) with the blocked-user message.
        var activity = open("anna", post(3, 4, "Slides of my talk are up."))
        awaitMainLooper { !activity.findViewById<View>(R.id.postDetailLikeButton).isEnabled }
        assertFalse(activity.findViewById<View>(R.id.postDetailLikeButton).isEnabled)
        assertEquals("You are not allowed to take this action.", activity.text(R.id.postDetailCommentText))
        activity.findViewById<View>(R.id.postDetailCommentIcon).performClick()
        awaitMainLooper { ShadowDialog.getLatestDialog() != null }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        signOut()
        activity = open("cleo", post(1, 2, "Welcome to the demo conference!"))
        awaitMainLooper { !activity.findViewById<View>(R.id.postDetailLikeButton).isEnabled }
    }

    @Test
    fun likesAndUnlikes() {
        val activity = open("anna", post(4, 5, "Coffee is in the main hall."))
        val like = activity.findViewById<TextView>(R.id.postDetailLikeButton)
        like.performClick()
        assertEquals("Liked", like.text.toString())
        assertEquals(listOf("1"), activity.likerIds())
        settle()
        assertTrue("POST /guides/demo-guide/likes/comment/4" in server.requests)
        like.performClick()
        assertEquals("Like", like.text.toString())
        assertEquals(emptyList<String>(), activity.likerIds())
    }

    @Test
    fun theNumberedAvatarOpensAllLikersAndAnotherAvatarAProfile() {
        val activity = open("anna", post(1, 2, "Welcome to the demo conference!", likes = 20))
        val row = activity.likers()
        row.getChildAt(row.childCount - 1).performClick()
        assertEquals(UserLikesActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        row.getChildAt(0).performClick()
        assertEquals(PublicProfileActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun deletesOwnPostsAndPhotosAndReportsOthers() {
        var activity = open("anna", post(2, 1, "Who is going to the keynote?"))
        activity.menu(R.id.feed_card_delete)
        awaitMainLooper { activity.isFinishing }
        activity = open(null, photo = Gson().fromJson("""{"id":2,"albumId":1,"url":"x","author":{"id":3,"firstName":"Cleo"}}""", AlbumPhoto::class.java))
        activity.menu(R.id.photo_report)
        awaitMainLooper { mapOf("photoId" to 2, "userId" to 1) in server.photoReports }
        // A photo post: deleting it deletes its photo, posts PhotoEvent DELETED and closes the screen.
        activity = open(null, post(90, 1, "My photo", photo = photoJson(uploadPhoto())))
        activity.menu(R.id.feed_card_delete)
        awaitMainLooper { activity.isFinishing }
        assertEquals(listOf(PhotoEvent.EventType.DELETED), events.photo)
        activity = open(null, photo = uploadPhoto())
        activity.menu(R.id.photo_delete)
        awaitMainLooper { activity.isFinishing }
        assertEquals(2, events.photo.size)
    }

    @Test
    fun copiesThePostText() {
        val activity = open(null, post(1, 2, "Welcome to the demo conference!"))
        activity.findViewById<View>(R.id.postContainer).performLongClick()
        dialog().listView.performItemClick(null, 0, 0)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Welcome to the demo conference!", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun deletingTheLastCommentShowsTheZeroLabel() {
        val activity = open("anna", photo = Gson().fromJson("""{"id":2,"albumId":1,"url":"x","author":{"id":3,"firstName":"Cleo"}}""", AlbumPhoto::class.java))
        activity.findViewById<EditText>(R.id.postDetailCommentText).setText("Mine")
        activity.findViewById<View>(R.id.postDetailSendIcon).performClick()
        awaitMainLooper { activity.comments().isNotEmpty() }
        activity.findViewById<RecyclerView>(R.id.post_comments_recycler_view).getChildAt(0).performLongClick()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitMainLooper { activity.comments().isEmpty() }
        assertEquals("Comments", activity.text(R.id.postDetailCommentCountText))
    }

    @Test
    fun reportingSignedOutLogsInFirstThenReportsThePost() {
        val activity = open(null, post(4, 5, "Coffee is in the main hall."))
        activity.menu(R.id.feed_card_report)
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(12, login.requestCode)
        signIn("anna@example.com", "anna-password")
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null)
        awaitMainLooper { mapOf("postId" to 4, "userId" to 1) in server.postReports }
    }
}
