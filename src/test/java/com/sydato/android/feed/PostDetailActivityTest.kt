/*
 * Tests the post detail screen for each feed card kind and for album photos, against the stub
 * server with the demo guide downloaded and set as the global guide. The top-level post and
 * demoPostIntent helpers build Post cards from JSON, with author names from the users map. open
 * signs in when asked, pauses the previous screen and waits a fixed time for replies. An EventBus
 * subscriber records the feed and photo events that screens post. Tests then read views, click
 * items, menus and dialogs, and check the requests and reports the server recorded.
 */
package com.sydato.android.feed

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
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

/**
 * Each value is spliced unescaped into the author's firstName string, so the quote and comma
 * pieces close that string and add lastName and appProfile fields; authors 4 and 5 get a first
 * name only.
 */
private val users = mapOf(1 to "Anna\",\"lastName\":\"Berg", 2 to "Ben\",\"lastName\":\"Carter\",\"appProfile\":\"Developer, Acme",
        4 to "Dan", 5 to "Eva")

/** A post of the stub server's seed by [authorId] as the feed hands it on, with a photo when [photo] is JSON. */
fun post(id: Int, authorId: Int, likes: Int = 0, photo: String = "null"): Post = Gson().fromJson("""{"id":$id,"likeCount":$likes,
        "text":"Post $id","createdAt":${System.currentTimeMillis()},"photo":$photo,"author":{"id":$authorId,"legacyUserId":"u$authorId",
        "firstName":"${users[authorId]}"}}""", Post::class.java)

/** PostDetailActivity's intent for Ben's welcome post, liked 3 times (the server names one liker). */
fun demoPostIntent(): Intent = Intent(RuntimeEnvironment.getApplication(), PostDetailActivity::class.java)
        .putExtra(PostDetailActivity.KEY_FEED_CARD, post(1, 2, likes = 3))

@RunWith(RobolectricTestRunner::class)
class PostDetailActivityTest {

    private val server = TestServer.start()
    // Controller of the screen that is resumed: open pauses it before building the next one, and
    // tearDown pauses the last one.
    private var shown: ActivityController<PostDetailActivity>? = null
    // A separate subscriber object, registered in setUp and unregistered in tearDown, so events
    // from every screen in one test pile up in its two lists.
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
        // The demo guide must be the global guide before any screen is built.
        GlobalsUtil.GUIDE = GuideSet.get().getDownloadedWithId(DEMO_GUIDE_ID)
        EventBus.getDefault().register(events)
    }

    @After
    fun tearDown() {
        shown?.pause()
        EventBus.getDefault().unregister(events)
        signOut()
    }

    /** Opens the card or album photo; one screen at a time is resumed, as on a device. */
    private fun open(user: String?, card: FeedCard? = null, photo: AlbumPhoto? = null): PostDetailActivity {
        // A name signs in with that name's test account; null keeps whatever session is current.
        user?.let { signIn("$it@example.com", "$it-password") }
        shown?.pause()
        val intent = Intent(RuntimeEnvironment.getApplication(), PostDetailActivity::class.java)
                .putExtra(PostDetailActivity.KEY_FEED_CARD, card).putExtra(PostDetailActivity.KEY_ALBUM_PHOTO, photo)
        // setup runs create, start and resume; settle then gives the network replies time to land.
        return Robolectric.buildActivity(PostDetailActivity::class.java, intent).setup().also { shown = it }.get().also { settle() }
    }

    /** Lets the replies of the comments, likes and blocklist arrive. */
    private fun settle() = repeat(30) { awaitMainLooper { true }; Thread.sleep(10) }

    // Parses any card or photo type from inline JSON, so a test can set just the fields it needs.
    private inline fun <reified T> json(json: String): T = Gson().fromJson(json, T::class.java)
    private fun Activity.view(id: Int) = findViewById<View>(id)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    // Texts of every comment in the adapter, not only the rows laid out.
    private fun PostDetailActivity.comments() = (findViewById<RecyclerView>(R.id.post_comments_recycler_view).adapter as CommentsAdapter)
            .getAllItems()!!.map { it!!.text }
    private fun PostDetailActivity.likers() = findViewById<RecyclerView>(R.id.postDetailLikesRecyclerView)
    // legacyUserId of each avatar in the likes row, including the placeholder and numbered
    // entries.
    private fun PostDetailActivity.likerIds() = (likers().adapter as UserAvatarRecyclerViewAdapter).let { a -> (0 until a.itemCount).map { a.getItem(it)!!.legacyUserId } }
    // Finds the toolbar item, failing if it is absent, and dispatches it as if chosen; the item is
    // returned.
    private fun PostDetailActivity.menu(id: Int) = findViewById<Toolbar>(R.id.toolbar).menu.findItem(id)!!.also { onOptionsItemSelected(it) }
    private fun PostDetailActivity.send(text: String) {
        findViewById<EditText>(R.id.postDetailCommentText).setText(text)
        view(R.id.postDetailSendIcon).performClick()
    }
    // Class name of the next started activity; reading it consumes that intent.
    private fun Activity.started() = shadowOf(this).nextStartedActivity.component!!.className
    // Presses the positive button of the most recent dialog.
    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    // Uploads a four-byte JPEG body straight through the API with the current session's data,
    // giving the delete tests a fresh photo.
    private fun uploadPhoto(): AlbumPhoto = RetrofitProvider.newBuilderApi(PhotoApi::class.java)
            .uploadPhoto(BaseSessionState.getInstance().data, 1, RequestBody.create(MediaType.parse("image/jpeg"), ByteArray(4))).execute().body()!!

    @Test
    fun showsThePostCommentsWithoutBlockedUsersWhoLikedPaddedToTheCountAndCopiesTheText() {
        // Twenty likes while the server names fewer likers, so the row pads with placeholders up
        // to what fits.
        val activity = open("anna", post(1, 2, likes = 20))
        assertEquals("Ben Carter", activity.text(R.id.postDetailTitle))
        assertEquals("Developer, Acme", activity.text(R.id.postDetailSubtitle))
        assertEquals("Post 1", activity.text(R.id.feedCardText))
        // Cleo's comment is left out: Anna blocks her.
        assertEquals(listOf("See you at the keynote."), activity.comments())
        // Eva, then "unknown" up to the count, as many as fit the row; the numbered one opens the full list.
        assertEquals(listOf("u5", "unknown", "unknown", "numbered"), activity.likerIds())
        // Child 3 is the numbered entry, which starts the full likes list activity.
        activity.likers().getChildAt(3).performClick()
        val all = Robolectric.buildActivity(UserLikesActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The full list is a ListView as the content view's first child, and its first item is the
        // one named liker.
        assertEquals("Eva Fox", (all.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView).adapter.getItem(0))
        // A named avatar opens that liker's public profile.
        activity.likers().getChildAt(0).performClick()
        assertEquals(PublicProfileActivity::class.java.name, activity.started())
        // A long press offers to copy the text.
        activity.view(R.id.postContainer).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Post 1", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun showsAdminPostsSponsorsLeaderboardsAndAlbumPhotos() {
        val now = System.currentTimeMillis()
        // An admin post shows the square avatar and hides the circular one.
        var activity = open(null, json<AdminPost>("""{"id":7,"title":"Doors open at 9","scheduledSendTime":$now}"""))
        assertEquals(View.VISIBLE, activity.view(R.id.postDetailAvatar).visibility)
        assertEquals(View.GONE, activity.view(R.id.postDetailCircularAvatar).visibility)
        assertEquals("Doors open at 9", activity.text(R.id.postDetailTitle))
        activity = open(null, json<Sponsor>("""{"id":8,"name":"Acme","title":"Visit our booth","url":"https://acme.test"}"""))
        assertEquals("Acme", activity.text(R.id.postDetailTitle))
        assertEquals("Sponsored", activity.text(R.id.postDetailSubtitle))
        assertEquals("Visit our booth", activity.text(R.id.feedCardTitle))
        // score is set to the current time in seconds, now / 1000, and the time label then reads
        // Just now.
        activity = open(null, json<LeaderboardSnapshot>("""{"id":9,"score":${now / 1000},"leaders":[{"user":{"id":1,"firstName":"Anna"},"points":120}]}"""))
        assertEquals("Just now", activity.text(R.id.postDetailTime))
        val leader = activity.findViewById<ViewGroup>(R.id.leaderboardContainer).getChildAt(0) as TextView
        // Each leader row reads rank, first name and points, and a tap opens the profile.
        assertEquals("1. Anna · 120 points", leader.text.toString())
        leader.performClick()
        assertEquals(PublicProfileActivity::class.java.name, activity.started())
        // An album photo: its comments come from the server.
        activity = open(null, photo = json("""{"id":1,"albumId":1,"username":"","uploaded":$now}"""))
        assertEquals("Anonymous", activity.text(R.id.postDetailTitle))
        assertEquals("Just now", activity.text(R.id.postDetailTime))
        assertEquals(listOf("Nice photo!"), activity.comments())
        assertEquals("1 comment", activity.text(R.id.postDetailCommentCountText))
    }

    @Test
    fun postsAComment() {
        val activity = open("anna", post(4, 5))
        // The counter starts at 255 and drops by the text length: Thanks! has 7 characters, giving
        // 248.
        assertEquals("255 characters remaining", activity.text(R.id.postDetailTextCount))
        // POST requests so far, so the empty send can be shown to add none.
        val sent = server.requests.count { it.startsWith("POST") }
        activity.send("")
        assertEquals("an empty comment sends nothing", sent, server.requests.count { it.startsWith("POST") })
        activity.send("Thanks!")
        assertEquals("248 characters remaining", activity.text(R.id.postDetailTextCount))
        awaitMainLooper { activity.comments().isNotEmpty() }
        assertEquals(listOf("Thanks!"), activity.comments())
        assertEquals("1 comment", activity.text(R.id.postDetailCommentCountText))
        // A posted comment also posts an UPDATED_POST feed event.
        assertTrue(FeedEvent.EventType.UPDATED_POST in events.feed)
    }

    @Test
    fun signedOutCommentingAndReportingLogInFirst() {
        val activity = open(null, post(4, 5))
        // Signed out, sending asks to log in; confirming starts the login screen for a result.
        activity.send("Hi")
        confirm()
        awaitMainLooper { true }
        var login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        // The comment login uses request code 10 and the report login 12.
        assertEquals(10, login.requestCode)
        activity.menu(R.id.feed_card_report)
        login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(12, login.requestCode)
        signIn("anna@example.com", "anna-password")
        shown!!.pause()
        // Signs in, then hands the login result back while the screen is paused, as on returning
        // from the login screen; on resume the pending report is sent.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null)
        shown!!.resume()
        awaitMainLooper { mapOf("postId" to 4, "userId" to 1) in server.postReports }
        settle()
        // After settling, exactly one report must exist for post 4, so resuming did not send it
        // again.
        assertEquals("reported once", 1, server.postReports.count { it["postId"] == 4 })
    }

    @Test
    fun blockedAndBannedUsersCannotLikeOrComment() {
        // Dan blocks Anna: the server refuses her comment (403) with the blocked-user message.
        var activity = open("anna", post(3, 4))
        // The like button turns disabled once the block is known.
        awaitMainLooper { !activity.view(R.id.postDetailLikeButton).isEnabled }
        // The comment field holds the refusal message as its text.
        assertEquals("You are not allowed to take this action.", activity.text(R.id.postDetailCommentText))
        activity.view(R.id.postDetailCommentIcon).performClick()
        awaitMainLooper { ShadowDialog.getLatestDialog()?.isShowing == true }
        // A post and an album photo without an author open for Anna; an error in an observer fails the test.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> throw e }
        // A post with only an id, so it has no author.
        open(null, json<Post>("""{"id":8}"""))
        open(null, photo = json("""{"id":1,"albumId":1,"username":""}"""))
        Thread.currentThread().uncaughtExceptionHandler = null
        signOut()
        // A banned account also ends up with a disabled like button.
        activity = open("cleo", post(1, 2))
        awaitMainLooper { !activity.view(R.id.postDetailLikeButton).isEnabled }
    }

    @Test
    fun likesAndUnlikes() {
        val activity = open("anna", post(4, 5))
        val like = activity.findViewById<TextView>(R.id.postDetailLikeButton)
        // The like shows at once, before any reply: the label changes and the liker list gains u1.
        like.performClick()
        assertEquals("Liked", like.text.toString())
        assertEquals(listOf("1"), activity.likerIds())
        // Waits for the like request to reach the server before unliking.
        awaitMainLooper { "POST /guides/demo-guide/likes/comment/4" in server.requests }
        like.performClick()
        assertEquals("Like", like.text.toString())
        // Unliking removes the liker entry again, leaving the list empty.
        assertEquals(emptyList<String>(), activity.likerIds())
    }

    @Test
    fun deletesOwnPostsAndPhotosAndReportsOthers() {
        var activity = open("anna", post(2, 1))
        // The author deletes their own post and the screen closes.
        activity.menu(R.id.feed_card_delete)
        awaitMainLooper { activity.isFinishing }
        // Another author's photo offers the report item, and the report records photo 2 and user
        // 1.
        activity = open(null, photo = json("""{"id":2,"albumId":1,"url":"x","author":{"id":3,"firstName":"Cleo"}}"""))
        activity.menu(R.id.photo_report)
        awaitMainLooper { mapOf("photoId" to 2, "userId" to 1) in server.photoReports }
        // A photo post: deleting it deletes its photo, posts PhotoEvent DELETED and closes the screen.
        val photo = uploadPhoto()
        // The uploaded photo's id and url are inlined as raw JSON into post 90.
        activity = open(null, post(90, 1, photo = """{"id":${photo.id},"albumId":1,"url":"${photo.url}","image":{}}"""))
        activity.menu(R.id.feed_card_delete)
        awaitMainLooper { activity.isFinishing }
        // Only the photo post's delete has posted a photo event so far: one DELETED.
        assertEquals(listOf(PhotoEvent.EventType.DELETED), events.photo)
        activity = open(null, photo = uploadPhoto())
        activity.menu(R.id.photo_delete)
        awaitMainLooper { activity.isFinishing }
        // Deleting the album photo adds the second photo event.
        assertEquals(2, events.photo.size)
    }

    @Test
    fun deletingTheLastCommentShowsTheZeroLabel() {
        // A photo by another author, so the only comment is the one this test sends.
        val activity = open("anna", photo = json("""{"id":2,"albumId":1,"url":"x","author":{"id":3,"firstName":"Cleo"}}"""))
        activity.send("Mine")
        awaitMainLooper { activity.comments().isNotEmpty() }
        val list = activity.findViewById<RecyclerView>(R.id.post_comments_recycler_view)
        // Rows added and removed together keep the rows in step; a list not yet set takes none.
        (list.adapter as CommentsAdapter).run { addItems(List(2) { getItem(0)!! }, 1); settle(); removeItemsInRange(1, 1) }
        settle()
        CommentsAdapter { }.addItems(emptyList(), 0)
        // A long press on the first row offers deletion, which confirm accepts.
        list.getChildAt(0).performLongClick()
        confirm()
        awaitMainLooper { activity.comments().isEmpty() }
        // With no comments left, the label reads plain Comments rather than a count.
        assertEquals("Comments", activity.text(R.id.postDetailCommentCountText))
    }
}
