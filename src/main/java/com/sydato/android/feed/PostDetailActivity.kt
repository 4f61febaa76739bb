/*
 * Shows one feed card or one album photo in full, with its author, time, like button, a row of
 * liker avatars and a comment thread, and lets the user like, comment on, copy, delete or report
 * it. onCreate reads the card or photo from the intent extras, binds the views, picks theme
 * colours and builds the adapters and Retrofit APIs. onResume fills the header and content, then
 * asks the server for comments and likers only when the caches say that data is more than a minute
 * old. Three Retrofit callbacks apply the replies, write the feed, session and who-liked caches
 * and post FeedEvents, while EventBus delivers liked, unliked and deleted events back here between
 * onResume and onPause. The helpers read feedCard first and fall back to albumPhoto, so those two
 * fields decide every content type and id sent to the server.
 */
package com.sydato.android.feed

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.format.DateUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sydato.android.R
import com.sydato.android.feed.ui.CommentsAdapter
import com.sydato.android.feed.ui.FeedViewHelper
import com.sydato.android.feed.ui.UserAvatarRecyclerViewAdapter
import com.sydato.android.feed.ui.ViewHolderUserAvatar
import com.sydato.android.feed.ui.animation.UserAvatarWhoLikedAnimator
import com.sydato.android.home.feed.view.ImageSetImageView
import com.sydato.android.home.view.GuideIconView
import com.sydato.android.messaging.event.FeedEvent
import com.sydato.android.messaging.event.PhotoEvent
import com.sydato.android.registration.LoginActivity
import com.sydato.android.rest.api.FeedApi
import com.sydato.android.rest.api.LikeApi
import com.sydato.android.rest.payload.PostingPayload
import com.sydato.android.rest.response.GetCommentsResponse
import com.sydato.android.util.AccountUtil
import com.sydato.android.util.FeedUtil
import com.sydato.android.util.LikeUtil
import com.sydato.android.util.PhotoUtil
import com.sydato.android.util.SSOUtil
import com.sydato.android.util.ViewUtils
import com.sydato.attendees.blocklist.BlocklistInfo
import com.sydato.attendees.blocklist.BlocklistViewModel
import com.sydato.attendees.publicprofile.PublicProfileLauncher
import com.sydato.models.AlbumPhoto
import com.sydato.models.Attendee
import com.sydato.models.NaturalKey
import com.sydato.models.ThemeColor
import com.sydato.models.WhoLiked
import com.sydato.models.feed.Photo
import com.sydato.models.feed.card.AdminPost
import com.sydato.models.feed.card.Comment
import com.sydato.models.feed.card.FeedCard
import com.sydato.models.feed.card.LeaderboardSnapshot
import com.sydato.models.feed.card.Post
import com.sydato.models.feed.card.Posting
import com.sydato.models.feed.card.Sponsor
import com.sydato.module_common.ActivityDelegate
import com.sydato.persistence.BaseSessionState
import com.sydato.persistence.buildType.Build
import com.sydato.persistence.cache.FeedCache
import com.sydato.persistence.cache.FeedSessionDiscussionCache
import com.sydato.persistence.cache.WhoLikedCache
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.rest.rest.RetrofitProvider
import com.sydato.ui.component.ComponentButton
import com.sydato.ui.component.ComponentSpinner
import com.sydato.ui.component.DateTimeTextView
import com.sydato.ui.util.ActionBarUtil
import com.sydato.ui.util.CircleTransformation
import com.sydato.ui.util.ColorUtil
import com.sydato.ui.util.DrawableUtil
import com.sydato.util.KeyboardUtil
import com.sydato.util.ToastUtil

import dagger.hilt.android.AndroidEntryPoint

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The Hilt-generated base class injects publicProfileLauncher, and every use of it sits in a click
 * handler or callback that runs after super.onCreate.
 */
@AndroidEntryPoint
class PostDetailActivity : Hilt_PostDetailActivity() {
    /**
     * The card being shown, read from the intent extras. When it is null the screen works on
     * albumPhoto instead, and each content-type and id helper checks this field first.
     */
    private var feedCard: FeedCard? = null
    /**
     * Used only when no feed card was passed; it then supplies the object id, the image, the
     * author and the ALBUM_PHOTO or PHOTO content type.
     */
    private var albumPhoto: AlbumPhoto? = null
    private var commentsAdapter: CommentsAdapter? = null
    private var userLikesAdapter: UserAvatarRecyclerViewAdapter? = null
    /**
     * Created in onCreate only when the intent carried a session id other than -1, so it stays
     * null for cards opened outside a session; every use checks for null.
     */
    private var feedSessionDiscussionCache: FeedSessionDiscussionCache? = null

    private var toolbar: Toolbar? = null
    private var loadingOverlayComments: View? = null
    private var addCommentContainer: View? = null
    private var commentTextView: EditText? = null
    private var postCommentIconView: ImageView? = null
    private var postCommentSubmitIconView: ImageView? = null
    private var postCommentCountView: TextView? = null
    private var circularAvatar: ImageView? = null
    private var adminAvatar: GuideIconView? = null
    private var postLikeButton: ComponentButton? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var postTimeStampView: DateTimeTextView? = null
    private var authorRow: View? = null
    private var postImageView: ImageSetImageView? = null
    private var userLikesRecyclerView: RecyclerView? = null
    private var scrollView: View? = null
    /**
     * Shows how many characters are left in the comment field, recomputed on every text change.
     */
    private var characterCount: TextView? = null
    private var commentsRecyclerView: RecyclerView? = null
    private var feedCache: FeedCache? = null
    /**
     * Dialog-style spinner whose only entry is the Copy label; a long press on the post container
     * opens it.
     */
    private var copySpinner: ComponentSpinner? = null
    private var feedApi: FeedApi? = null
    private var likeApi: LikeApi? = null
    /**
     * Holds liker lists and the time of the last liker fetch per object id; shouldUpdateUserLikes
     * reads that time to decide between the network and this cache.
     */
    private var whoLikedCache: WhoLikedCache? = null
    /**
     * The six colours below are set once in onCreate, from the guide theme when there is one and
     * otherwise from colour resources, before any view is tinted with them.
     */
    @ColorInt
    private var footerIconPrimary: Int = 0
    @ColorInt
    private var footerIconSecondary: Int = 0
    @ColorInt
    private var navbarIconPrimary: Int = 0
    @ColorInt
    private var footerTextMain: Int = 0
    @ColorInt
    private var footerBgd: Int = 0
    @ColorInt
    private var appBgd: Int = 0
    /**
     * Last liker list passed to setUserLikes, after padding with placeholder users;
     * UserLikesActivity receives it when a numbered avatar is tapped.
     */
    private var whoLiked: WhoLiked? = null

    @Inject
    lateinit var publicProfileLauncher: PublicProfileLauncher

    private var blocklistViewModel: BlocklistViewModel? = null
    /**
     * Ids of users the current user blocks. Comments by these authors are removed from every
     * comment list the server returns. Starts empty and becomes whatever list the blocklist info
     * carries, which may be null.
     */
    private var blockingList: List<Int>? = ArrayList()
    /**
     * Ids of users who block the current user. setActionsEnabled and setBlockedByList disable
     * liking and commenting when the post's author is in this list.
     */
    private var blockedByList: List<Int>? = ArrayList()
    private var blocklistInfo: BlocklistInfo? = null
    /**
     * Maps the tapped avatar back to its adapter position. An item that
     * ViewHolderUserAvatar.isNumberedAvatar accepts opens the full liker list; a user with a real
     * legacy id opens that user's public profile; the "unknown" placeholders that setUserLikes
     * adds, and users with an empty id, do nothing.
     */
    private val userLikesClickListener = View.OnClickListener { v ->
        val childPosition = userLikesRecyclerView!!.getChildAdapterPosition(v)
        // Each branch fetches the item again and checks it for null, so a position with no item
        // falls through both branches and the tap is ignored.
        if ((userLikesAdapter!!.getItem(childPosition) != null && ViewHolderUserAvatar.isNumberedAvatar(userLikesAdapter!!.getItem(childPosition)!!.legacyUserId))) {
            UserLikesActivity.start(v.context, whoLiked)
        } else if (userLikesAdapter!!.getItem(childPosition) != null
            && !TextUtils.isEmpty(userLikesAdapter!!.getItem(childPosition)!!.legacyUserId)
            && userLikesAdapter!!.getItem(childPosition)!!.legacyUserId != "unknown"
        ) {
            publicProfileLauncher.start(v.context, userLikesAdapter!!.getItem(childPosition))
        }
    }

    /**
     * Handles the reply to the createComment call from addComment. Every path, success or failure,
     * re-enables the send icon that addComment disabled before sending, so no second comment can
     * be sent while one is in flight.
     */
    private val createCommentCallback: Callback<Comment> = object : Callback<Comment> {
        override fun onResponse(
            call: Call<Comment>,
            response: Response<Comment>
        ) {
            if (response.isSuccessful) {
                if (response.body() != null) {
                    val comment = response.body()
                    // The new comment is appended locally instead of fetching the thread again,
                    // and the count label then uses the adapter's new size, e.g. 4 comments become
                    // 5.
                    commentsAdapter!!.addItem(comment)
                    updateCommentCount(commentsAdapter!!.itemCount)

                    // Records the check time in the feed cache right after the local change.
                    feedCache!!.updateLastTimeChecked()

                    // Hide keyboard and clear comment text.
                    KeyboardUtil.hideKeyboard(applicationContext, commentTextView)
                    commentTextView!!.setText("")

                    // An album photo has no feedCard, so it skips the feed cache write, the
                    // UPDATED_POST event and the tracking call; only the adapter and count change.
                    if (feedCard != null) {
                        FeedUtil.updateFeedCache(applicationContext, feedCard)
                        // Other screens listening on EventBus get the updated card; this
                        // activity's own onEvent ignores UPDATED_POST, so it does not react to its
                        // own post.
                        EventBus.getDefault()
                            .post(FeedEvent(feedCard, FeedEvent.EventType.UPDATED_POST))
                        // The tracking call takes the comment's objectId narrowed to Int together
                        // with the comment's own id.
                        FeedUtil.trackCreatedComment(comment!!.objectId.toInt(), comment.id)
                    }
                } else {
                    ToastUtil.showToastBottom(applicationContext, R.string.ERROR)
                }

                postCommentSubmitIconView!!.isEnabled = true
            } else if (response.code() == 403) {
                FeedUtil.displayBlockedUserMessage(this@PostDetailActivity)
                postCommentSubmitIconView!!.isEnabled = true
            } else {
                // Any other failure code is passed to SSOUtil along with
                // LOGIN_REQUEST_CODE_COMMENT; if that starts a login, a successful result comes
                // back to activityObserver, which sends the comment again.
                SSOUtil.getInstance().checkAndInitiateSSOLogin(
                    response.code(), this@PostDetailActivity, applicationContext, LOGIN_REQUEST_CODE_COMMENT)
                Toast.makeText(this@PostDetailActivity, response.message(), Toast.LENGTH_SHORT).show()

                postCommentSubmitIconView!!.isEnabled = true
            }
        }

        override fun onFailure(
            call: Call<Comment>,
            t: Throwable
        ) {
            Toast.makeText(this@PostDetailActivity, t.localizedMessage, Toast.LENGTH_SHORT).show()
            postCommentSubmitIconView!!.isEnabled = true
        }
    }

    /**
     * Replaces the whole thread with the server's list once blocked authors are removed, stores it
     * on the Posting card, and stamps both caches with the fetch time so shouldUpdateComments
     * skips the next request for a minute.
     */
    private val getCommentsCallback: Callback<GetCommentsResponse> =
        object : Callback<GetCommentsResponse> {
            override fun onResponse(
                call: Call<GetCommentsResponse>,
                response: Response<GetCommentsResponse>
            ) {
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        val comments = response.body()!!.comments
                        // Filtering is skipped when the blocklist is null or empty or the reply
                        // has no comments. Removal goes through the iterator, so the list is
                        // edited while it is walked. Example: blocking list [7] and comment
                        // authors 3, 7, 7, 9 leave the comments by 3 and 9, and the count reads 2.
                        if (blockingList != null && !blockingList!!.isEmpty() && comments != null && !comments.isEmpty()) {
                            val iterator = comments.iterator()
                            while (iterator.hasNext()) {
                                val comment = iterator.next()
                                if (comment != null && blockingList!!.contains(comment.author.id)) {
                                    iterator.remove()
                                }
                            }
                        }
                        commentsAdapter!!.setAllItems(comments)
                        // The count shown is the size after blocked authors were removed, not the
                        // size the server sent.
                        updateCommentCount(comments!!.size)

                        // Only Posting cards keep a comment list, so for an album photo the thread
                        // lives just in the adapter; shouldUpdateComments returns true for album
                        // photos, so they are fetched again on each resume.
                        if (feedCard != null && feedCard is Posting) {
                            (feedCard as Posting).setComments(comments)

                            if (feedSessionDiscussionCache != null) {
                                // The session cache gets its own timestamp and a copy of the card,
                                // which shouldUpdateComments checks before the feed cache.
                                feedSessionDiscussionCache!!.updateLastTimeCommentsUpdated(currentPostId)
                                feedSessionDiscussionCache!!.write(feedCard)
                            }

                            if (feedCache != null) {
                                FeedUtil.updateFeedCache(applicationContext, feedCard)
                                feedCache!!.updateLastTimeCommentsUpdated(currentPostId)
                            }
                        }
                    } else {
                        ToastUtil.showToastBottom(applicationContext, R.string.ERROR)
                    }
                } else {
                    Toast.makeText(this@PostDetailActivity, response.message(), Toast.LENGTH_SHORT).show()
                }

                // The loading overlay shown by loadComments is hidden whether the reply succeeded
                // or not; onFailure hides it too.
                loadingOverlayComments!!.visibility = View.GONE
            }

            override fun onFailure(
                call: Call<GetCommentsResponse>,
                t: Throwable
            ) {
                loadingOverlayComments!!.visibility = View.GONE
                Toast.makeText(this@PostDetailActivity, t.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        }

    /**
     * Stamps the reply with this screen's like content type and object id before showing it, then
     * records the fetch time and writes the list so loadUserLikes can use the cache for the next
     * minute.
     */
    private val getWhoLikedCallback: Callback<WhoLiked> = object : Callback<WhoLiked> {
        override fun onResponse(
            call: Call<WhoLiked>,
            response: Response<WhoLiked>
        ) {
            if (response.isSuccessful) {
                if (response.body() != null) {
                    // A successful reply with no body is ignored here, with no toast and no cache
                    // write, unlike the other two callbacks.
                    val whoLiked = response.body()
                    whoLiked!!.contentType = currentObjectContentType
                    whoLiked.objectId = currentPostId
                    this@PostDetailActivity.setUserLikes(whoLiked)

                    if (whoLikedCache != null) {
                        whoLikedCache!!.updateLastTimeChecked(currentPostId)
                        whoLikedCache!!.write(whoLiked)
                    }
                }
            } else {
                Toast.makeText(this@PostDetailActivity, response.message(), Toast.LENGTH_SHORT).show()
            }
        }

        override fun onFailure(
            call: Call<WhoLiked>,
            t: Throwable
        ) {
            Toast.makeText(this@PostDetailActivity, t.localizedMessage, Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Scrolls the detail view back to the top. The scroll is posted to the view's queue, so it
     * runs after the adapter's current change has been handled.
     */
    private val commentsListener = CommentsAdapter.CommentsListener {
        if (scrollView != null) {
            scrollView!!.post { scrollView!!.scrollTo(0, 0) }
        }
    }

    /**
     * The spinner holds only the Copy entry, so the selected label is compared with that string; a
     * match copies the card's content through FeedUtil.
     */
    private val copySpinnerListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>,
            view: View,
            position: Int,
            id: Long
        ) {
            if (parent.selectedItem == applicationContext.getString(R.string.COPY)) {
                FeedUtil.copy(applicationContext, feedCard)
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Registered with activityObservable only between onResume and onPause. On RESULT_OK, a login
     * started for commenting sends the pending comment, and request codes 11 and 12 file a photo
     * report or a post report; it then returns the parent's answer.
     */
    private val activityObserver: ActivityDelegate.Observer = object : ActivityDelegate.Observer() {
        override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
        ): Boolean {
            if (resultCode == RESULT_OK && requestCode == LOGIN_REQUEST_CODE_COMMENT) {
                addComment()
            } else if (resultCode == RESULT_OK && requestCode == 11) {
                PhotoUtil.reportPhoto(this@PostDetailActivity, feedCard)
            } else if (resultCode == RESULT_OK && requestCode == 12) {
                // The card is cast to Post for the report; this cast throws for any other card
                // type.
                FeedUtil.reportPost(this@PostDetailActivity, feedCard as Post?)
            }

            return super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The blocklist view model is scoped to this activity, and bindBlocklistInfo at the end of
        // onCreate observes its LiveData.
        blocklistViewModel = ViewModelProvider(this).get(BlocklistViewModel::class.java)

        // currentTheme comes from the base class; with no theme, the colours fall back to
        // resources.
        val theme = currentTheme
        if (theme != null) {
            // Every colour must be present in the theme. A missing key throws. Without
            // a theme, all six colours come from resources.
            footerIconPrimary = theme[ThemeColor.FOOTER_ICON_PRIMARY]!!
            footerIconSecondary = theme[ThemeColor.FOOTER_ICON_SECONDARY]!!
            navbarIconPrimary = theme[ThemeColor.NAVBAR_ICON_PRIMARY]!!
            footerTextMain = theme[ThemeColor.FOOTER_TEXT_MAIN]!!
            footerBgd = theme[ThemeColor.FOOTER_BGD]!!
            appBgd = theme[ThemeColor.APP_BGD]!!
        } else {
            footerIconPrimary = ContextCompat.getColor(this, R.color.footer_icon_primary)
            footerIconSecondary = ContextCompat.getColor(this, R.color.footer_icon_secondary)
            navbarIconPrimary = ContextCompat.getColor(this, R.color.navbar_icon_primary)
            footerTextMain = ContextCompat.getColor(this, R.color.footer_text_main)
            footerBgd = ContextCompat.getColor(this, R.color.footer_bgd)
            appBgd = ContextCompat.getColor(this, R.color.app_bgd)
        }

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.post_details)

        val extras = intent.extras
        // Starts empty, so an album photo or a card type not handled below shows no comments at
        // first; a card's own list is shown until loadComments replaces it.
        var comments: MutableList<Comment?> = ArrayList()

        addCommentContainer = findViewById(R.id.addCommentContainer)
        toolbar = findViewById(R.id.toolbar)
        scrollView = findViewById(R.id.postDetailsScrollView)
        circularAvatar = findViewById(R.id.postDetailCircularAvatar)
        adminAvatar = findViewById(R.id.postDetailAvatar)
        titleView = findViewById(R.id.postDetailTitle)
        subtitleView = findViewById(R.id.postDetailSubtitle)
        postTimeStampView = findViewById(R.id.postDetailTime)
        postLikeButton = findViewById(R.id.postDetailLikeButton)
        commentTextView = findViewById(R.id.postDetailCommentText)
        postCommentSubmitIconView = findViewById(R.id.postDetailSendIcon)
        userLikesRecyclerView = findViewById(R.id.postDetailLikesRecyclerView)
        postCommentCountView = findViewById(R.id.postDetailCommentCountText)
        loadingOverlayComments = findViewById(R.id.loadingOverlayPostDetailComments)
        commentsRecyclerView = findViewById(R.id.post_comments_recycler_view)
        postCommentIconView = findViewById(R.id.postDetailCommentIcon)
        characterCount = findViewById(R.id.postDetailTextCount)
        postImageView = findViewById(R.id.feedCardImage)
        authorRow = findViewById(R.id.postDetailAuthorRow)
        findViewById<View>(R.id.postDetails).setBackgroundColor(appBgd)

        var isPostingComment = false

        if (extras != null) {
            // A card and a photo can both be read, but when the card is present the photo's author
            // click is never set up, and the helpers ignore albumPhoto.
            feedCard = extras.getParcelable(KEY_FEED_CARD)
            albumPhoto = extras.getParcelable(KEY_ALBUM_PHOTO)
            if (feedCard != null) {
                if (feedCard is Post) {
                    val post = feedCard as Post?
                    if (post != null) {
                        comments = post.comments

                        // Tapping the author row opens the author's public profile; this listener
                        // is set only for Post cards and album photos with an author.
                        authorRow!!.setOnClickListener { v -> publicProfileLauncher.start(v.context, post.author) }
                    }
                } else if (feedCard is AdminPost) {
                    comments = (feedCard as AdminPost).comments
                } else if (feedCard is Sponsor) {
                    val sponsor = feedCard as Sponsor?
                    if (sponsor != null) {
                        comments = sponsor.comments
                    }
                } else if (feedCard is LeaderboardSnapshot) {
                    comments = (feedCard as LeaderboardSnapshot).getComments()
                }
            } else if (albumPhoto != null) {
                if (albumPhoto!!.author != null) {
                    authorRow!!.setOnClickListener { view ->
                        publicProfileLauncher.start(view.context, albumPhoto!!.author)
                    }
                }
            }

            // Whether the screen was opened to write a comment; used near the end of onCreate to
            // open the keyboard.
            isPostingComment = extras.getBoolean(KEY_IS_POSTING_COMMENT)
            // The session id is written to a global and read just below to decide whether the
            // session cache exists; onPause resets the global to -1.
            GlobalsUtil.CURRENT_SESSION_ID = extras.getLong(KEY_SESSION_ID, -1)
        }

        if (toolbar != null) {
            setSupportActionBar(toolbar)

            toolbar!!.setNavigationContentDescription(R.string.BACK)
        }

        // The feed cache needs the guide's product identifier, so GlobalsUtil.GUIDE must be set
        // before this screen starts.
        feedCache = FeedCache(applicationContext, GlobalsUtil.GUIDE!!.getProductIdentifier())

        if (GlobalsUtil.CURRENT_SESSION_ID != -1L) {
            feedSessionDiscussionCache = FeedSessionDiscussionCache(
                this, GlobalsUtil.GUIDE!!.getProductIdentifier(), GlobalsUtil.CURRENT_SESSION_ID
            )
        }

        val likeIcon = DrawableUtil.createVectorDrawable(this, R.drawable.ic_heart_24)
        postLikeButton!!.setCompoundDrawablesWithIntrinsicBounds(likeIcon, null, null, null)
        // The click only starts the like through LikeUtil; this screen changes the button state
        // and avatar row in onEvent when a LIKED or UNLIKED event arrives. The last argument is
        // true only on the album photo path.
        postLikeButton!!.setOnClickListener { v -> LikeUtil.like(v, currentObject, null, null, albumPhoto != null) }

        // With no guide loaded, the who-liked cache gets a null product identifier instead of
        // throwing, unlike the feed cache above.
        whoLikedCache = WhoLikedCache(this, if (GlobalsUtil.GUIDE != null) GlobalsUtil.GUIDE!!.getProductIdentifier() else null)

        // The liker row is a horizontal strip that never scrolls, so only the avatars that fit are
        // visible; the adapter is given the row's width on every add, remove and set.
        userLikesRecyclerView!!.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            // Predictive animations let the custom animator run add and remove animations when the
            // current user's avatar is inserted or taken out at position 0.
            override fun supportsPredictiveItemAnimations(): Boolean {
                return true
            }
        }
        userLikesRecyclerView!!.setHasFixedSize(true)
        // The overshoot tension of 1 makes new avatars slightly pass their end size before
        // settling; the four durations below all use the same 500 ms.
        userLikesRecyclerView!!.itemAnimator =
            UserAvatarWhoLikedAnimator(this,
                OvershootInterpolator(POST_LIKE_ANIMATION_OVERSHOOT_TENSION))
        userLikesRecyclerView!!.itemAnimator!!.addDuration = POST_LIKE_ANIMATION_DURATION_MS.toLong()
        userLikesRecyclerView!!.itemAnimator!!.removeDuration = POST_LIKE_ANIMATION_DURATION_MS.toLong()
        userLikesRecyclerView!!.itemAnimator!!.moveDuration = POST_LIKE_ANIMATION_DURATION_MS.toLong()
        userLikesRecyclerView!!.itemAnimator!!.changeDuration = POST_LIKE_ANIMATION_DURATION_MS.toLong()
        userLikesAdapter = UserAvatarRecyclerViewAdapter(this, userLikesClickListener)
        userLikesRecyclerView!!.adapter = userLikesAdapter

        feedApi = RetrofitProvider.newBuilderApi(FeedApi::class.java)
        likeApi = RetrofitProvider.newBuilderApi(LikeApi::class.java)

        commentsRecyclerView!!.layoutManager = LinearLayoutManager(this)
        // Tapping a comment author opens that user's public profile through the injected launcher.
        commentsAdapter = CommentsAdapter {
            publicProfileLauncher.start(this@PostDetailActivity, it)
        }
        commentsAdapter!!.setCommentsListener(commentsListener)
        // The card's own comment list is shown at once, before any network reply.
        commentsAdapter!!.setAllItems(comments)

        // Read once here; the result depends on the content type, the post id and guide-level
        // settings through FeedUtil.
        val isPostingDisabled = isUserPostingDisabled

        // With posting disabled and no comments, the whole comment area is hidden. With posting
        // disabled but some comments, the thread and count stay visible and only the input row is
        // hidden.
        if (isPostingDisabled && comments.isEmpty()) {
            commentsRecyclerView!!.visibility = View.GONE
            postCommentCountView!!.visibility = View.GONE
            addCommentContainer!!.visibility = View.GONE
            characterCount!!.visibility = View.GONE
        } else {
            commentsRecyclerView!!.visibility = View.VISIBLE
            postCommentCountView!!.visibility = View.VISIBLE
            commentsRecyclerView!!.adapter = commentsAdapter
            postCommentIconView!!.setOnClickListener { addComment() }

            // The label and hint use the main footer text colour at 40% alpha, so they read as
            // secondary.
            characterCount!!.setTextColor(ColorUtil.adjustAlpha(footerTextMain, 0.4f))
            // Before any typing the label shows the full FeedUtil.MAX_TEXT_LENGTH.
            characterCount!!.text =
                "%s characters remaining".format(FeedUtil.MAX_TEXT_LENGTH)
            characterCount!!.setBackgroundColor(footerBgd)

            if (isPostingDisabled) {
                addCommentContainer!!.visibility = View.GONE
                characterCount!!.visibility = View.GONE
                commentTextView!!.visibility = View.GONE
                postCommentSubmitIconView!!.visibility = View.GONE
            } else {
                addCommentContainer!!.visibility = View.VISIBLE
                characterCount!!.visibility = View.VISIBLE
                commentTextView!!.visibility = View.VISIBLE
                postCommentSubmitIconView!!.visibility = View.VISIBLE

                addCommentContainer!!.setBackgroundColor(ColorUtil.stripAlpha(footerBgd))
                commentTextView!!.setHintTextColor(ColorUtil.adjustAlpha(footerTextMain, 0.4f))

                // Gaining focus runs onCommentFocus, which asks a signed-out user to log in before
                // typing.
                commentTextView!!.onFocusChangeListener =
                    View.OnFocusChangeListener { v, hasFocus -> if (hasFocus) onCommentFocus() }

                commentTextView!!.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // Recomputed from the whole text on every change, e.g. 12 typed characters
                        // show MAX_TEXT_LENGTH minus 12.
                        val charactersRemaining = FeedUtil.MAX_TEXT_LENGTH - s.length
                        characterCount!!.text = "%s characters remaining".format(charactersRemaining)
                    }

                    override fun afterTextChanged(s: Editable) {
                        // The send icon takes the primary colour only when
                        // FeedUtil.isValidInputText accepts the text, and the secondary colour
                        // otherwise; it starts secondary below.
                        postCommentSubmitIconView!!.setImageDrawable(
                            DrawableUtil.tintColorInt(
                                applicationContext,
                                R.drawable.ic_footer_send,
                                if (FeedUtil.isValidInputText(s.toString())) footerIconPrimary else footerIconSecondary))
                    }
                })

                postCommentSubmitIconView!!.setImageDrawable(
                    DrawableUtil.tintColorInt(
                        applicationContext, R.drawable.ic_footer_send, footerIconSecondary))
                // The send icon checks login first; a signed-out user gets the login dialog and
                // nothing is sent. The avatar icon set up above calls addComment without this
                // check.
                postCommentSubmitIconView!!.setOnClickListener { if (verifyLoggedIn()) addComment() }
            }
        }

        val copyOptions: MutableList<String> = ArrayList()
        copyOptions.add(applicationContext.getString(R.string.COPY))

        copySpinner = ComponentSpinner(this, ComponentSpinner.SpinnerMode.DIALOG, copyOptions)
        copySpinner?.setOnItemSelectedListener(copySpinnerListener, true)

        // The keyboard opens only when the intent asked for it, posting is allowed and the user is
        // logged in; verifyLoggedIn shows the login dialog as a side effect when it returns false.
        if (isPostingComment && !isUserPostingDisabled && verifyLoggedIn()) {
            deployKeyboard()
        }

        // Returning true consumes the long press, so no further long-click handling runs after the
        // copy spinner opens.
        findViewById<View>(R.id.postContainer)
            .setOnLongClickListener {
                copySpinner!!.performClick()
                true
            }

        if (feedCard is Sponsor) {
            // Sponsor images are shown at the fixed 1.44 width-to-height ratio set in the
            // companion object.
            postImageView!!.setAspectRatio(SPONSOR_ASPECT_RATIO)
        }

        val navBackDrawable = DrawableUtil.tintColorInt(this, R.drawable.ic_arrowback_24, navbarIconPrimary)
        val navOverflowDrawable = DrawableUtil.tintColorInt(this, R.drawable.ic_actionbar_overflow, navbarIconPrimary)
        ActionBarUtil.setBackButtonIcon(toolbar, navBackDrawable)
        ActionBarUtil.setOverflowIcon(toolbar, navOverflowDrawable)

        // Bound last, since the blocklist observer touches the like button, comment field, send
        // icon and comments adapter, which all exist by now.
        bindBlocklistInfo()
    }

    /**
     * A Post card gets Delete when its author equals the current user and Report otherwise. An
     * album photo with a URL gets Delete when AccountUtil says it is the current user's, and
     * Report otherwise or when it has no author; a photo with an empty URL gets neither.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        if (feedCard != null && feedCard is Post) {
            val post = feedCard as Post?
            if (GlobalsUtil.CURRENT_USER != null && post!!.author != null && GlobalsUtil.CURRENT_USER!! == post.author) {
                MenuItemCompat.setShowAsAction(menu.add(0, R.id.feed_card_delete, 0, R.string.DELETE_POST), MenuItemCompat.SHOW_AS_ACTION_NEVER)
            } else {
                MenuItemCompat.setShowAsAction(menu.add(0, R.id.feed_card_report, 0, R.string.REPORT_POST), MenuItemCompat.SHOW_AS_ACTION_NEVER)
            }
        } else if (albumPhoto != null) {
            if (!TextUtils.isEmpty(albumPhoto!!.url)) {
                if (!TextUtils.isEmpty(albumPhoto!!.url)) {
                    if (albumPhoto!!.author != null) {
                        if (AccountUtil.isCurrentUser(this, albumPhoto!!.author)) {
                            MenuItemCompat.setShowAsAction(menu.add(0, R.id.photo_delete, 0, R.string.DELETE_PHOTO), MenuItemCompat.SHOW_AS_ACTION_NEVER)
                        } else {
                            MenuItemCompat.setShowAsAction(menu.add(0, R.id.photo_report, 0, R.string.REPORT_PHOTO), MenuItemCompat.SHOW_AS_ACTION_NEVER)
                        }
                    } else {
                        MenuItemCompat.setShowAsAction(menu.add(0, R.id.photo_report, 0, R.string.REPORT_PHOTO), MenuItemCompat.SHOW_AS_ACTION_NEVER)
                    }
                } else {
                    MenuItemCompat.setShowAsAction(menu.add(0, R.id.photo_report, 0, R.string.REPORT_PHOTO), MenuItemCompat.SHOW_AS_ACTION_NEVER)
                }
            }
        }

        // The avatar menu is added only when the build has login enabled; its items reach super
        // through the else branch of onOptionsItemSelected.
        if (Build.isLoginEnabled(applicationContext)) menuInflater.inflate(R.menu.avatar_menu, menu)
        return true
    }

    /**
     * When neither a card nor a photo is set, every item, Home included, returns true without
     * reaching super. Delete and report on a card that is not a Post are consumed and do nothing.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var shouldInvokeParent = false
        if (feedCard != null || albumPhoto != null) {
            when (item.itemId) {
                // Home finishes the activity here instead of relying on the parent's up
                // navigation.
                android.R.id.home -> finish()
                R.id.feed_card_delete -> if (feedCard is Post) {
                    if (FeedUtil.isPhotoPost(feedCard)) {
                        PhotoUtil.deletePhoto(this, feedCard, false)
                    } else {
                        FeedUtil.deletePost(this, feedCard as Post?)
                    }
                }
                R.id.feed_card_report -> if (feedCard is Post) {
                    if (FeedUtil.isPhotoPost(feedCard)) {
                        PhotoUtil.reportPhoto(this, feedCard)
                    } else {
                        FeedUtil.reportPost(this, feedCard as Post?)
                    }
                }
                R.id.photo_delete -> if (albumPhoto != null) {
                    PhotoUtil.deletePhoto(this, albumPhoto, false)
                }
                R.id.photo_report -> if (albumPhoto != null) {
                    PhotoUtil.reportPhoto(this, albumPhoto)
                }
                else -> shouldInvokeParent = true
            }
        }

        if (shouldInvokeParent) {
            return super.onOptionsItemSelected(item)
        }

        return true
    }

    /**
     * On a successful login started for commenting, the like button is refreshed for the new user
     * and the keyboard opens when posting is allowed; request codes 11 and 12 file a photo or post
     * report.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                LOGIN_REQUEST_CODE_COMMENT -> {
                    updatePostLikeButton()
                    if (!isUserPostingDisabled) {
                        deployKeyboard()
                    }
                }
                11 -> PhotoUtil.reportPhoto(this, feedCard)
                12 -> FeedUtil.reportPost(this, feedCard as Post?)
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Runs on the main thread and only between onResume and onPause, since EventBus registration
     * follows that span. Liked and unliked events update the avatar row and button at once rather
     * than waiting for a fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedEvent) {
        when (event.eventType) {
            FeedEvent.EventType.LIKED, FeedEvent.EventType.UNLIKED -> {
                if (GlobalsUtil.CURRENT_USER != null) {
                    if (event.eventType === FeedEvent.EventType.LIKED) {
                        // The current user's avatar is inserted at position 0, the front of the
                        // row, and the row's width is passed so the adapter can lay out the new
                        // set.
                        userLikesAdapter!!.add(GlobalsUtil.CURRENT_USER, userLikesRecyclerView!!.width, 0)
                    } else {
                        userLikesAdapter!!.remove(GlobalsUtil.CURRENT_USER, userLikesRecyclerView!!.width)
                    }
                } else {
                    // With no current user there is no avatar to add or remove locally, so the
                    // liker list is fetched again, subject to the one-minute check.
                    loadUserLikes()
                }

                updatePostLikeButton(event.eventType === FeedEvent.EventType.LIKED)
            }
            FeedEvent.EventType.DELETED -> {
                val feedItem = event.feedItem
                // A deleted comment is removed from the thread, the feed cache is rewritten, the
                // count is updated from the adapter, and other screens are told the card changed;
                // the screen stays open.
                if (feedItem != null && feedItem is Comment) {
                    commentsAdapter!!.removeItem(feedItem)
                    feedCache!!.write(feedCard)
                    updateCommentCount(commentsAdapter!!.getAllItems()?.size ?: 0)
                    feedCache!!.updateLastTimeChecked()
                    EventBus.getDefault().post(FeedEvent(feedCard, FeedEvent.EventType.UPDATED_POST))
                    return
                }
                // Any other deleted item is taken to be the post itself. If it had a photo, a
                // PhotoEvent with the photo and album ids is posted too, and the screen closes.
                val post = event.feedItem as Post?
                if (post!!.photo != null) {
                    EventBus.getDefault().post(
                        PhotoEvent(
                            post.photo.id,
                            post.photo.albumId,
                            PhotoEvent.EventType.DELETED))
                }
                finish()
            }
            // UPDATED_POST is ignored, since this activity posts those events itself after its own
            // changes.
            FeedEvent.EventType.UPDATED_POST -> {}
        }
    }

    override fun onResume() {
        // The result observer is registered before super.onResume and removed in onPause, matching
        // the EventBus span.
        activityObservable.register(activityObserver)
        super.onResume()

        // The comment icon shows the signed-in user's avatar, or a tinted chat icon when no user
        // is set; it is left alone when posting is disabled.
        if (!isUserPostingDisabled) {
            if (GlobalsUtil.CURRENT_USER != null) {
                ActionBarUtil.setAvatarThumbnail(
                    applicationContext,
                    postCommentIconView,
                    GlobalsUtil.CURRENT_USER!!.avatar,
                    GlobalsUtil.CURRENT_USER!!.firstName,
                    false
                )
            } else {
                postCommentIconView!!.setImageDrawable(
                    DrawableUtil.tintColorInt(
                        applicationContext, R.drawable.ic_chat_24, footerIconSecondary))
            }
        }

        // With nothing to show, the rest is skipped, including the fetches and EventBus
        // registration.
        if (feedCard == null && albumPhoto == null) return

        var numComments = 0
        var imageUrl: String? = ""
        var title = ""
        var subtitle = ""

        if (feedCard != null && feedCard is Posting) {
            val posting = feedCard as Posting
            numComments = posting.comments.size
            if (feedCard is Post) {
                val post = feedCard as Post

                // A Post uses the large image URL only when it has a photo with a non-empty URL;
                // otherwise the image URL stays empty.
                imageUrl = if (post.photo != null && !TextUtils.isEmpty(post.photo.url)) post.photo.image.largeUrl else ""

                if (post.author != null) {
                    adminAvatar!!.visibility = View.GONE
                    circularAvatar!!.visibility = View.VISIBLE
                    ActionBarUtil.setAvatarThumbnail(
                        applicationContext, circularAvatar, post.author.avatar, post.author.firstName, false)
                    titleView!!.text = post.author.getName(applicationContext)
                    FeedViewHelper.setAppProfileText(post.author.appProfile, subtitleView)
                }

                postTimeStampView!!.date = post.createdAt
            } else if (feedCard is AdminPost) {
                val post = feedCard as AdminPost?

                adminAvatar!!.visibility = View.VISIBLE
                circularAvatar!!.visibility = View.GONE
                if (GlobalsUtil.GUIDE != null) {
                    adminAvatar!!.guide = GlobalsUtil.GUIDE
                }
                if (!TextUtils.isEmpty(post!!.title)) {
                    titleView!!.text = post.title
                }
                subtitleView!!.visibility = View.GONE
                postTimeStampView!!.date = post.scheduledSendTime
            } else if (feedCard is Sponsor) {
                val sponsor = feedCard as Sponsor?

                imageUrl = sponsor!!.imageUrl
                title = sponsor.title
                subtitle = sponsor.url

                titleView!!.text = sponsor.name
                subtitleView!!.text = resources.getString(R.string.SPONSORED)
                subtitleView!!.visibility = View.VISIBLE

                adminAvatar!!.visibility = View.GONE
                circularAvatar!!.visibility = View.VISIBLE
                ViewUtils.setImage(
                    null,
                    circularAvatar,
                    sponsor.logoUrl,
                    true,
                    false,
                    CircleTransformation())
            } else if (feedCard is LeaderboardSnapshot) {
                val leaderboardSnapshot = feedCard as LeaderboardSnapshot?

                adminAvatar!!.visibility = View.GONE
                circularAvatar!!.visibility = View.GONE

                FeedViewHelper.setLeaderboardContent(findViewById(R.id.leaderboardContainer), leaderboardSnapshot!!)

                // The card's score is read as a time in seconds and scaled to milliseconds. Within
                // JUST_NOW_THRESHOLD, 15 minutes, it reads as just now: posted 10 minutes ago
                // gives 600000 ms, under 900000, so JUST_NOW. Older times get a relative span
                // string.
                val timestamp = feedCard!!.score.toLong() * 1000L
                val label = if (System.currentTimeMillis() - timestamp < JUST_NOW_THRESHOLD) {
                    applicationContext.getString(R.string.JUST_NOW)
                } else {
                    DateUtils.getRelativeTimeSpanString(timestamp).toString()
                }
                postTimeStampView!!.text = label
            }
        } else if (albumPhoto == null) {
            imageUrl = ""
        } else {
            imageUrl = albumPhoto!!.large

            adminAvatar!!.visibility = View.GONE
            circularAvatar!!.visibility = View.VISIBLE
            // The avatar and name prefer the author object when its field is non-empty and fall
            // back to the flat fields on the photo.
            val authorAvatar: String? = if (albumPhoto!!.author != null && !TextUtils.isEmpty(albumPhoto!!.author.avatar)) {
                albumPhoto!!.author.avatar
            } else {
                albumPhoto!!.userAvatar
            }
            val authorName: String = if (albumPhoto!!.author != null && !TextUtils.isEmpty(albumPhoto!!.author.firstName)) {
                albumPhoto!!.author.firstName
            } else {
                albumPhoto!!.username
            }

            ActionBarUtil.setAvatarThumbnail(applicationContext, circularAvatar, authorAvatar, authorName, false)
            // The title uses the photo's username, not authorName above; an empty username shows
            // the anonymous-user label.
            titleView!!.text = if (TextUtils.isEmpty(albumPhoto!!.username)) getString(R.string.ANONYMOUS_USER) else albumPhoto!!.username
            if (albumPhoto!!.author != null) {
                FeedViewHelper.setAppProfileText(albumPhoto!!.author.appProfile, subtitleView)
            }

            val timestamp = System.currentTimeMillis()
            // The upload time is already in milliseconds, so it is compared with the current time
            // unscaled.
            val label = if (timestamp - (albumPhoto!!.uploaded) < JUST_NOW_THRESHOLD) {
                applicationContext.getString(R.string.JUST_NOW)
            } else {
                DateUtils.getRelativeTimeSpanString(albumPhoto!!.uploaded).toString()
            }

            postTimeStampView!!.text = label
        }

        // Receives the card when present and the album photo otherwise; tapping a user inside the
        // content opens that user's public profile.
        FeedViewHelper.setFeedCardContent(findViewById(android.R.id.content), feedCard ?: albumPhoto, imageUrl, title, subtitle) { user -> publicProfileLauncher.start(this@PostDetailActivity, user) }

        // Runs on every resume, so the like state is read again after login or after liking on
        // another screen.
        initializePostLikeButton()

        // For an album photo this is 0 until loadComments fills the thread.
        updateCommentCount(numComments)

        // Comments are fetched only when the comment content type is COMMENT or ALBUM_PHOTO; other
        // cards keep the list that came with the intent.
        if (currentObjectContentTypeForComments == NaturalKey.ContentType.COMMENT || currentObjectContentTypeForComments == NaturalKey.ContentType.ALBUM_PHOTO) {
            loadComments()
        }
        // Liker loading always runs, choosing between the network and the cache inside
        // loadUserLikes.
        loadUserLikes()

        // Registered last, after the screen holds its first state, so incoming events act on
        // set-up views.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        EventBus.getDefault().unregister(this)
        activityObservable.unregister(activityObserver)
        // Clears the session id global that onCreate set from the intent.
        GlobalsUtil.CURRENT_SESSION_ID = -1
        super.onPause()
    }

    /**
     * The blocklist is observed only when a user is signed in; otherwise the like and comment
     * controls keep their onCreate state.
     */
    private fun bindBlocklistInfo() {
        if (GlobalsUtil.CURRENT_USER != null) {
            blocklistViewModel!!.blocklistInfo.observe(this) { info ->
                setBlocklistInfo(info)
            }
        }
    }

    /**
     * Waits 300 ms, then focuses the comment field and shows the soft keyboard for it; focus is
     * requested first because showSoftInput acts on the focused view.
     */
    private fun deployKeyboard() {
        commentTextView!!.postDelayed({
            commentTextView!!.requestFocusFromTouch()
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(commentTextView, 0)
        }, 300)
    }

    /**
     * Gated SSO clients count as logged in here. For anyone else who is signed out, a dialog
     * offers login with LOGIN_REQUEST_CODE_COMMENT and the method returns false at once, before
     * any choice is made.
     */
    private fun verifyLoggedIn(): Boolean {
        if (!AccountUtil.isGatedSSOClient() && !BaseSessionState.getInstance().isUserLoggedIn) {
            AlertDialog.Builder(this)
                .setMessage(resources.getString(R.string.LOGIN_TO_COMMENT_POST))
                .setPositiveButton(R.string.LOG_IN) { dialog, which -> LoginActivity.startForResult(this@PostDetailActivity, LOGIN_REQUEST_CODE_COMMENT) }
                .setNegativeButton(R.string.CANCEL, null)
                .show()
            return false
        }

        return true
    }

    /**
     * Same login check as verifyLoggedIn, but Cancel also clears focus and hides the keyboard, so
     * the next tap on the field gains focus again and runs this check once more.
     */
    private fun onCommentFocus() {
        if (!AccountUtil.isGatedSSOClient() && !BaseSessionState.getInstance().isUserLoggedIn) {
            AlertDialog.Builder(this)
                .setMessage(resources.getString(R.string.LOGIN_TO_COMMENT_POST))
                .setPositiveButton(R.string.LOG_IN) { _, _ -> LoginActivity.startForResult(this, LOGIN_REQUEST_CODE_COMMENT) }
                .setNegativeButton(R.string.CANCEL) { _, _ ->
                    commentTextView!!.clearFocus()
                    val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(commentTextView!!.windowToken, 0)
                }
                .show()
        }
    }

    /**
     * The object that likes apply to: the Photo inside a photo post, the card itself for other
     * cards, and the album photo when there is no card.
     */
    private val currentObject: Any?
        get() {
            return if (feedCard != null) if (FeedUtil.isPhotoPost(feedCard)) {
                (feedCard as Post?)!!.photo
            } else {
                feedCard
            } else albumPhoto
        }

    /**
     * The like content type is PHOTO for photo posts and album photos; for other cards NaturalKey
     * derives it from the card.
     */
    private val currentObjectContentType: NaturalKey.ContentType
        get() {
            return if (feedCard != null) {
                if (FeedUtil.isPhotoPost(feedCard)) {
                    NaturalKey.ContentType.PHOTO
                } else {
                    NaturalKey.getContentTypeForObject(
                        feedCard)
                }
            } else NaturalKey.ContentType.PHOTO
        }

    /**
     * Comments address the same photos as ALBUM_PHOTO rather than PHOTO; addComment sends this
     * type and onResume checks it before loading comments.
     */
    private val currentObjectContentTypeForComments: NaturalKey.ContentType
        get() {
            return if (feedCard != null) {
                if (FeedUtil.isPhotoPost(feedCard)) {
                    NaturalKey.ContentType.ALBUM_PHOTO
                } else {
                    NaturalKey.getContentTypeForObject(
                        feedCard)
                }
            } else NaturalKey.ContentType.ALBUM_PHOTO
        }

    /**
     * The string form sent to the server by both loadComments and loadUserLikes; photo posts and
     * album photos map to the ALBUM_PHOTO entry.
     */
    private val currentObjectContentTypeString: String?
        get() {
            return if (feedCard != null) {
                if (FeedUtil.isPhotoPost(feedCard)) {
                    NaturalKey.sContentTypeMap[NaturalKey.ContentType.ALBUM_PHOTO]
                } else {
                    NaturalKey.getContentTypeStringForObject(
                        feedCard)
                }
            } else NaturalKey.sContentTypeMap[NaturalKey.ContentType.ALBUM_PHOTO]
        }

    /**
     * Returns -1 when there is no object or it is of none of the three known types; setUserLikes
     * then adds no placeholders, since no list count is below -1.
     */
    private val currentObjectLikeCount: Int
        get() {
            val likedObject = currentObject
            if (likedObject != null) {
                if (likedObject is Posting) {
                    return likedObject.likeCount
                } else if (likedObject is Photo) {
                    return likedObject.getLikeCount()
                } else if (likedObject is AlbumPhoto) {
                    return likedObject.getLikeCount()
                }
            }
            return -1
        }

    /**
     * A photo post uses its photo's id, any other Posting its own id, and an album photo its id. A
     * card that is not a Posting gives -1, which makes addComment send nothing.
     */
    private val currentPostId: Int
        get() {
            if (feedCard != null) {
                if (feedCard is Posting) {
                    return if (FeedUtil.isPhotoPost(feedCard)) (feedCard as Post?)!!.photo.id else (feedCard as Posting?)!!.getId()
                }
            } else if (albumPhoto != null) {
                return albumPhoto!!.id
            }
            return -1
        }

    /**
     * Sets the longer of the Liked and Like labels, then after layout fixes that width as the
     * minimum, so toggling the label later does not resize the button. It stays invisible until
     * the real state is applied.
     */
    private fun initializePostLikeButton() {
        postLikeButton!!.visibility = View.INVISIBLE
        postLikeButton!!.text =
            if (getString(R.string.LIKED).length > getString(R.string.LIKE).length) getString(R.string.LIKED) else getString(
                R.string.LIKE)
        postLikeButton!!.post {
            postLikeButton!!.minimumWidth = postLikeButton!!.width
            updatePostLikeButton()
            postLikeButton!!.visibility = View.VISIBLE
        }
    }

    /**
     * Session cards check the per-session setting for this post id through the guide; everything
     * else uses the general interact setting.
     */
    private val isUserPostingDisabled: Boolean
        get() = if (currentObjectContentType === NaturalKey.ContentType.SESSION && GlobalsUtil.GUIDE != null) {
            FeedUtil.isSessionUserPostingDisabled(this,
                GlobalsUtil.GUIDE!!,
                currentPostId)
        } else FeedUtil.isInteractPostingDisabled()

    /**
     * Shows the loading overlay only when a request is actually sent; getCommentsCallback hides it
     * again. GlobalsUtil.GUIDE must be set here.
     */
    private fun loadComments() {
        if (shouldUpdateComments()) {
            loadingOverlayComments!!.visibility = View.VISIBLE
            feedApi!!.getComments(
                GlobalsUtil.GUIDE!!.getProductIdentifier(),
                currentObjectContentTypeString,
                currentPostId
            )
                .enqueue(getCommentsCallback)
        }
    }

    /**
     * Fetches likers when the cache entry is over a minute old, sending empty strings when there
     * is no session data or no guide; otherwise it shows the cached list for the current object at
     * once.
     */
    private fun loadUserLikes() {
        if (shouldUpdateUserLikes()) {
            likeApi!!.getWhoLikedObject(
                if (BaseSessionState.getInstance().data != null) BaseSessionState.getInstance().data else "",
                if (GlobalsUtil.GUIDE != null) GlobalsUtil.GUIDE!!.getProductIdentifier() else "",
                currentObjectContentTypeString,
                currentPostId
            )
                .enqueue(getWhoLikedCallback)
        } else {
            setUserLikes(whoLikedCache!!.getWhoHasLiked(currentObject))
        }
    }

    // Actions stay blocked when disabled outright, or when the post's author blocks the current user.
    private fun setActionsEnabled(isEnabled: Boolean) {
        val isBlocked = if (isEnabled) {
            // Example: blockedByList [42] and a Post written by user 42 disable the controls even
            // when isEnabled is true. For album photos this check is left to setBlockedByList.
            if (!blockedByList!!.isEmpty() && feedCard is Post) {
                blockedByList!!.contains((feedCard as Post).author?.id)
            } else {
                false
            }
        } else {
            true
        }

        postLikeButton!!.isEnabled = !isBlocked
        postLikeButton!!.alpha = if (isBlocked) 0.5f else 1f

        commentTextView!!.isEnabled = !isBlocked
        // Enabling clears the field and disabling fills it with the not-allowed message, so any
        // draft typed before the blocklist arrives is lost.
        commentTextView!!.setText(if (isBlocked) applicationContext.getString(R.string.NOT_ALLOWED_TO_TAKE_THIS_ACTION) else "")
        commentTextView!!.alpha = if (isBlocked) 0.5f else 1f

        postCommentSubmitIconView!!.isEnabled = !isBlocked
        postCommentSubmitIconView!!.setImageDrawable(
            DrawableUtil.tintColorInt(
                applicationContext,
                R.drawable.ic_footer_send,
                if (isBlocked) footerIconSecondary else footerIconPrimary
            )
        )
    }

    /**
     * Can only turn actions off, never back on; setBlocklistInfo calls it after setActionsEnabled,
     * so a block by the author wins over a not-banned state. A null author id never matches.
     */
    private fun setBlockedByList(list: List<Int>?) {
        blockedByList = list

        if (list != null && !list.isEmpty()) {
            if (feedCard != null && feedCard is Post) {
                val post = feedCard as Post?

                if (list.contains(post!!.author?.id)) {
                    setActionsEnabled(false)
                    return
                }
            }

            if (albumPhoto != null) {
                if (list.contains(albumPhoto!!.author?.id)) {
                    setActionsEnabled(false)
                    return
                }
            }
        }
    }

    /**
     * Stored for getCommentsCallback to filter later fetches, and passed to the adapter to filter
     * the comments already shown.
     */
    private fun setBlockingList(list: List<Int>?) {
        blockingList = list
        commentsAdapter?.filterBlocklist(list)
    }

    /**
     * Order matters: the ban check sets the controls first, the blocking list filters comments,
     * and the blocked-by list can then only disable what the first call enabled.
     */
    private fun setBlocklistInfo(info: BlocklistInfo) {
        blocklistInfo = info
        commentsAdapter?.setBlocklistInfo(info)
        setActionsEnabled(!info.isCurrentUserBanned)
        setBlockingList(info.listOfBlockedUserIds)
        setBlockedByList(info.listOfUserIdsBlockingCurrentUser)
    }

    /**
     * Example: a like count of 5 with a list of 3 users and a count of 3 adds 2 Attendees with the
     * legacy id "unknown", which the avatar click listener ignores. The adapter update is posted
     * so the row's width is measured by then.
     */
    private fun setUserLikes(likes: WhoLiked?) {
        whoLiked = likes

        var likeCount = currentObjectLikeCount

        // Pad with placeholder users so the avatar row reflects the full like count.
        if (whoLiked != null && whoLiked!!.getUserList() != null && whoLiked!!.getCount() < likeCount) {
            while (whoLiked!!.getUserList().size < likeCount) {
                val unknownUser = Attendee()
                unknownUser.setLegacyUserId("unknown")
                whoLiked!!.getUserList().add(unknownUser)
            }
        }

        userLikesRecyclerView!!.post {
            userLikesAdapter!!.set(FeedUtil.getSortedWhoLikedList(applicationContext, whoLiked), userLikesRecyclerView!!.width)
        }
    }

    /**
     * True when either the session cache or the feed cache was last updated for this id more than
     * a minute ago; album photos are always refetched.
     */
    private fun shouldUpdateComments(): Boolean {
        if (feedSessionDiscussionCache != null
            && System.currentTimeMillis() - feedSessionDiscussionCache!!.getLastTimeCommentsUpdated(
                currentPostId) > SESSION_COMMENT_UPDATE_INTERVAL_MS
        ) {
            return true
        }

        if (feedCache != null && System.currentTimeMillis() - feedCache!!.getLastTimeCommentsUpdated(
                currentPostId) > SESSION_COMMENT_UPDATE_INTERVAL_MS
        ) {
            return true
        }

        return albumPhoto != null
    }

    /**
     * With no who-liked cache there is never a network fetch; otherwise the last fetch for this id
     * must be over a minute old.
     */
    private fun shouldUpdateUserLikes(): Boolean {
        return if (whoLikedCache == null) {
            false
        } else System.currentTimeMillis() - whoLikedCache!!.getLastTimeChecked(currentPostId) > POST_LIKE_UPDATE_INTERVAL_MS
    }

    /**
     * Zero shows the plain Comments label; any other count uses the plural resource with the
     * number, e.g. "3" for three comments.
     */
    private fun updateCommentCount(count: Int) {
        postCommentCountView!!.text =
            if (count == 0) getString(R.string.COMMENTS) else resources.getQuantityString(
                R.plurals.COMMENTS, count, count)
    }

    /**
     * The selected state drives the button's look, and the label switches between Liked and Like.
     */
    private fun updatePostLikeButton(isLiked: Boolean) {
        postLikeButton!!.isSelected = isLiked
        postLikeButton!!.setText(if (isLiked) R.string.LIKED else R.string.LIKE)
    }

    /**
     * Reads the stored like state for the current object through LikeUtil.
     */
    private fun updatePostLikeButton() {
        updatePostLikeButton(
            LikeUtil.isLiked(
                applicationContext,
                currentObject
            )
        )
    }

    /**
     * Does nothing without a card or photo or with empty text. The send icon is disabled before
     * the request and createCommentCallback enables it again. With no current user the payload
     * carries user id -1.
     */
    private fun addComment() {
        if (feedCard == null && albumPhoto == null) return
        if (!TextUtils.isEmpty(commentTextView!!.text.toString())) {
            postCommentSubmitIconView!!.isEnabled = false

            val authorization = BaseSessionState.getInstance().data
            val userId = if (GlobalsUtil.CURRENT_USER != null) GlobalsUtil.CURRENT_USER!!.id else -1
            val objectId = currentPostId
            if (objectId != -1) {
                feedApi!!.createComment(
                    authorization ?: "",
                    PostingPayload(
                        GlobalsUtil.GUIDE!!.getProductIdentifier(),
                        currentObjectContentTypeForComments,
                        objectId,
                        commentTextView!!.text.toString(),
                        userId,
                        null))
                    .enqueue(createCommentCallback)
            }
        }
    }

    /**
     * The four public keys name the intent extras read in onCreate; callers put the card or photo,
     * the posting flag and the session id under them.
     */
    companion object {
        const val KEY_FEED_CARD = "feedCard"
        const val KEY_ALBUM_PHOTO = "albumPhoto"
        const val KEY_IS_POSTING_COMMENT = "isPostingComment"
        const val KEY_SESSION_ID = "sessionId"
        private const val SPONSOR_ASPECT_RATIO = 1.44f
        /**
         * Times within 15 minutes show as just now; comments and likers are fetched at most once a
         * minute per object unless the caches are missing.
         */
        private val JUST_NOW_THRESHOLD = TimeUnit.MINUTES.toMillis(15)
        private val SESSION_COMMENT_UPDATE_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1)
        private val POST_LIKE_UPDATE_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1)
        private const val POST_LIKE_ANIMATION_DURATION_MS = 500
        private const val POST_LIKE_ANIMATION_OVERSHOOT_TENSION = 1f
        /**
         * Request code for the login started from the comment flow; both result handlers match on
         * it.
         */
        const val LOGIN_REQUEST_CODE_COMMENT = 10
    }
}
