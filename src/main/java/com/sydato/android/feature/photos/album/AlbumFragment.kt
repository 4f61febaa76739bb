/*
 * Shows one photo album as a grid, loaded either from a local per-album cache or from the photo
 * API, and lets the user upload photos when the arguments allow it. refresh decides between
 * network and cache: network results get like state applied, are shown and are written back to the
 * cache, while cache reads get like state applied and are shown. Photos by blocked authors are
 * filtered out just before display. EventBus events for uploads, deletions, like syncs, user
 * changes and photo clicks start refreshes or navigation, and the fragment stays subscribed from
 * onCreate to onDestroy.
 */
package com.sydato.android.feature.photos.album

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.sydato.analytics.AnalyticsTrackerUtil
import com.sydato.analytics.TrackerEvent
import com.sydato.android.R
import com.sydato.android.feature.photos.gallery.GalleryActivity
import com.sydato.android.feature.photos.gallery.GalleryFragment
import com.sydato.android.feature.photos.upload.PhotoUploader
import com.sydato.android.messaging.event.LikeSyncCompleted
import com.sydato.android.messaging.event.PhotoEvent
import com.sydato.android.rest.api.PhotoApi
import com.sydato.android.util.PhotoAlbumUtil
import com.sydato.attendees.blocklist.BlocklistInfo
import com.sydato.attendees.blocklist.BlocklistViewModel
import com.sydato.models.AlbumPhoto
import com.sydato.module_common.Sharer
import com.sydato.persistence.buildType.Build
import com.sydato.persistence.cache.AlbumPhotoCache
import com.sydato.persistence.cache.LikeCache
import com.sydato.persistence.cache.PaperCache
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.rest.Settings
import com.sydato.rest.rest.RetrofitProvider
import com.sydato.ui.util.ActionBarUtil
import com.sydato.ui.util.AppThemeUtil
import com.sydato.util.ToastUtil
import com.sydato.util.eventbus.CurrentUserUpdatedEvent

import dagger.hilt.android.AndroidEntryPoint

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@AndroidEntryPoint
class AlbumFragment : Hilt_AlbumFragment() {

    private var fab: FloatingActionButton? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var recyclerView: RecyclerView? = null
    var emptyView: View? = null
    var adapter: AlbumRecyclerViewAdapter? = null
    var layoutManager: GridLayoutManager? = null
    val appCompatActivity: AppCompatActivity? get() = activity as AppCompatActivity?

    var photoApi: PhotoApi? = null

    /**
     * Set once in onCreate from the Album in the arguments, or -1 when none is present; it keys
     * both the photo cache and the API call.
     */
    var albumId: Int = 0

    private lateinit var blocklistViewModel: BlocklistViewModel

    /**
     * Both task fields are kept so that onPause can cancel a running load; their onPostExecute
     * returns early once cancelled, so the adapter is not touched.
     */
    private var loadFromCacheTask: AsyncTask<Void, Void, List<AlbumPhoto>?>? = null
    private var setLikeInfoAndShowTask: AsyncTask<Void, Void, List<AlbumPhoto>?>? = null
    private var photoUploader: PhotoUploader? = null

    /**
     * A one-shot flag set by an upload success and cleared by the first album response that
     * follows, so each upload is tracked at most once.
     */
    private var trackPhotoUpload = false
    /**
     * False after the first pause, so onResume reloads only on later resumes; the first display is
     * already loaded by onViewCreated.
     */
    private var firstEntry = true
    /**
     * Author ids whose photos are hidden; null or empty means nothing is filtered.
     */
    private var blocklist: List<Int>? = ArrayList()

    /**
     * Builds a new AlbumShareable on every read, using the current context and albumId.
     */
    override val shareable: Sharer.Shareable?
        get() = AlbumShareable(context, albumId)

    /**
     * The "upload" argument is a string: only "true", in any case, gives true, and a missing value
     * gives false.
     */
    private fun canUpload(): Boolean {
        return requireArguments().getString("upload").toBoolean()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance is kept across configuration changes, so this setup and the EventBus
        // registration happen once per instance, not once per view.
        retainInstance = true

        this.albumId = (Album.fromBundle(arguments)?.id ?: -1).toInt()
        this.photoUploader = PhotoUploader(albumId)
        this.photoApi = RetrofitProvider.newApi(
            PhotoApi::class.java, Settings.getAPIHost(context)
        )
        this.blocklist = ArrayList()
        this.blocklistViewModel = ViewModelProvider(requireActivity())[BlocklistViewModel::class.java]

        EventBus.getDefault().register(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (Build.isLoginEnabled(context)) {
            // The avatar menu is inflated only if it is not already in the menu, so its items are
            // not added twice.
            if (menu.findItem(R.id.avatarMenu) == null) {
                inflater.inflate(R.menu.avatar_menu, menu)
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_album, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PhotoEvent) {
        when (event.eventType) {
            PhotoEvent.EventType.UPLOAD_SUCCESS -> {
                // Setting the flag before the forced refresh lets the response handler report the
                // upload with the returned photo.
                trackPhotoUpload = true
                refresh(true)
            }
            PhotoEvent.EventType.UPLOAD_FAILURE -> ToastUtil.showToastBottom(context, R.string.UPLOAD_PHOTO_ERROR)
            // Deletions in other albums are ignored; for this album the photo is removed from the
            // cache and from the adapter.
            PhotoEvent.EventType.DELETED -> if (event.albumId.toInt() == albumId) {
                val paperCache = AlbumPhotoCache(context, albumId)
                val photo = paperCache.getPhoto(event.photoId.toInt())
                if (photo != null) {
                    paperCache.delete(photo)
                }
                adapter!!.removePhotoById(event.photoId.toInt())
            }
        }
    }

    override fun onPause() {
        loadFromCacheTask?.cancel(true)
        setLikeInfoAndShowTask?.cancel(true)
        firstEntry = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!firstEntry) {
            // Re-reads the cache on resume, picking up changes made elsewhere, such as likes
            // changed in the gallery.
            refreshFromCache(appCompatActivity)
        }
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        this.swipeRefreshLayout = view.findViewById(R.id.photos_swipe_container)
        this.recyclerView = view.findViewById(R.id.photos_recycler_view)
        this.fab = view.findViewById(R.id.photo_upload_fab)
        this.emptyView = view.findViewById(R.id.photo_album_empty)

        fab!!.setOnClickListener { uploadPhoto() }

        setTitle()
        ActionBarUtil.setHomeButton(context, (requireActivity() as AppCompatActivity).supportActionBar)

        // The upload button starts hidden and is shown only when the arguments allow uploads.
        if (canUpload()) {
            fab!!.show()
        }

        swipeRefreshLayout!!.setOnRefreshListener { refresh() }

        recyclerView!!.setHasFixedSize(true)
        // Binding needs the view lifecycle, so it must come after the view exists; it runs before
        // the adapter is set.
        bindBlocklistInfo()
        this.layoutManager = GridLayoutManager(context, 3)
        recyclerView!!.layoutManager = layoutManager
        adapter = AlbumRecyclerViewAdapter()
        recyclerView!!.adapter = adapter

        // The initial load; attachViewTreeObserver then corrects the default of 3 columns once the
        // view width is known.
        refresh()
        attachViewTreeObserver(view)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(completed: LikeSyncCompleted?) {
        refresh()
    }

    private fun refresh(force: Boolean = false) {
        // The network is used when forced or when there is no context. Otherwise the cache
        // decides.
        if (force || context == null || requireContext().applicationContext == null) {
            swipeRefreshLayout!!.isRefreshing = true
            photoApi!!.getAlbum(
                    GlobalsUtil.GUIDE?.productIdentifier ?: "",
                    albumId
            )
                    .enqueue(getAlbumCallback)
        } else {
            val photoCache: PaperCache<AlbumPhoto> = AlbumPhotoCache(requireContext(), albumId)
            // With the 5-minute interval, a cache last checked 4 minutes ago (240000 ms < 300000
            // ms) is used as it is, while one checked 6 minutes ago, or an empty cache, forces a
            // network refresh.
            if (photoCache.count() <= 0 || System.currentTimeMillis() - photoCache.getLastTimeChecked() >= UPDATE_INTERVAL_MS) {
                // if the cache is empty or stale, refresh from network
                refresh(true)
            } else {
                // if not, just use the cache
                refreshFromCache(requireContext().applicationContext)
            }
        }
    }

    /**
     * Both branches fall back to the cache when no album body arrives, and both skip the fallback
     * once the fragment has no context.
     */
    private val getAlbumCallback: Callback<List<AlbumPhoto>> = object : Callback<List<AlbumPhoto>> {
        override fun onFailure(
                call: Call<List<AlbumPhoto>>,
                t: Throwable
        ) {
            refreshFromCache(context?.applicationContext ?: return)
        }

        override fun onResponse(
                call: Call<List<AlbumPhoto>>,
                response: Response<List<AlbumPhoto>>
        ) {
            if (response.body() != null) {
                val photos = response.body()
                if (photos != null) {
                    // the first photo in the result list is treated as the one just uploaded
                    if (photos.isNotEmpty()) {
                        trackPhotoUpload(photos[0])
                    }
                    // Applies likes off the main thread, then shows the photos and writes them to
                    // the cache.
                    setLikeInfoAndShow(photos) // should kick off cache update
                }
            } else {
                refreshFromCache(context?.applicationContext ?: return)
            }
        }
    }

    private fun trackPhotoUpload(photo: AlbumPhoto?) {
        if (trackPhotoUpload && photo != null) {
            trackPhotoUpload = false
            // Takes the queued "PhotoUpload" event; if none is queued, nothing is tracked.
            val trackerEvent: TrackerEvent? = AnalyticsTrackerUtil.dequeueTrackingEvent(
                    "PhotoUpload"
            )

            if (trackerEvent != null) {
                AnalyticsTrackerUtil.trackEvent(
                        trackerEvent
                                .addProperty("photo_id", photo.getId())
                                .addProperty("guide_id", GlobalsUtil.GUIDE!!),
                        GlobalsUtil.GUIDE_OWNER_ID
                )
            }
        }
    }

    private fun refreshFromCache(context: Context?) {
        // The spinner is turned off only by onFinishedLoading in onPostExecute, so a cancelled
        // task leaves it spinning.
        swipeRefreshLayout!!.isRefreshing = true
        loadFromCacheTask = object : AsyncTask<Void, Void, List<AlbumPhoto>?>() {
            override fun doInBackground(vararg params: Void): List<AlbumPhoto>? {
                if (isCancelled) {
                    return null
                }
                val photoCache = AlbumPhotoCache(this@AlbumFragment.context, albumId)
                // Cancellation is checked before the read, after it and for each photo, so a pause
                // stops the work early.
                val photos: List<AlbumPhoto>? = photoCache.getPhotos(true)
                // Like state is applied only when a current user exists and photos were found; an
                // empty or null list is returned as it is.
                if (isCancelled || photos == null || photos.isEmpty() || GlobalsUtil.CURRENT_USER == null) {
                    return photos
                }
                val likeCache = LikeCache.getLikeCacheForCurrentUser(context)
                if (likeCache != null) {
                    for (photo in photos) {
                        if (isCancelled) {
                            return null
                        }
                        val like = likeCache.getLike(photo)
                        if (like != null) {
                            photo.setIsLiked(like.liked)
                        }
                    }
                }
                return photos
            }

            override fun onPostExecute(photos: List<AlbumPhoto>?) {
                super.onPostExecute(photos)
                if (isCancelled) {
                    return
                }
                if (photos != null) {
                    // A null result leaves the adapter unchanged, but the empty view and spinner
                    // are still updated.
                    adapter!!.sortAndSetItems(filterBlocklist(photos))
                }
                onFinishedLoading()
            }
        }
        loadFromCacheTask?.execute()
    }

    private fun setLikeInfoAndShow(photos: List<AlbumPhoto>) {
        // A detached fragment has no context, and then the network result is dropped.
        if (this.context == null) {
            return
        }
        val appContext = requireContext().applicationContext
        setLikeInfoAndShowTask = object : AsyncTask<Void, Void, List<AlbumPhoto>?>() {
            override fun doInBackground(vararg params: Void): List<AlbumPhoto>? {
                val likeCache = LikeCache.getLikeCacheForCurrentUser(appContext)
                // A missing like cache (signed out) leaves the photos without like state.
                if (isCancelled || likeCache == null) {
                    return if (isCancelled) null else photos
                }
                for (photo in photos) {
                    if (isCancelled) {
                        return null
                    }
                    val like = likeCache.getLike(photo)
                    if (like != null) {
                        photo.setIsLiked(like.liked)
                    }
                }
                return photos
            }

            override fun onPostExecute(likedPhotos: List<AlbumPhoto>?) {
                super.onPostExecute(likedPhotos)
                if (isCancelled) {
                    return
                }
                // The blocklist filter applies only to what is shown; updateCache gets the
                // unfiltered list, so blocked authors' photos remain in the cache.
                adapter!!.sortAndSetItems(
                        filterBlocklist(likedPhotos)
                )
                updateCache(likedPhotos)
                onFinishedLoading()
            }
        }
        setLikeInfoAndShowTask?.execute()
    }

    /**
     * Skipped when the view has not been bound; otherwise it stops the spinner and shows either
     * the empty view or the grid, depending on the adapter's item count.
     */
    internal fun onFinishedLoading() {
        if (swipeRefreshLayout == null || emptyView == null || recyclerView == null) {
            return
        }
        swipeRefreshLayout?.isRefreshing = false
        this.emptyView?.visibility = if (adapter!!.itemCount == 0) View.VISIBLE else View.GONE
        this.recyclerView?.visibility = if (adapter!!.itemCount <= 0) View.GONE else View.VISIBLE
    }

    /*
     * Update the cache for this album
     */
    internal fun updateCache(photos: List<AlbumPhoto>?) {
        // Runs on a background thread; a null list clears the whole album cache, while a non-null
        // list is passed to updateCache with true.
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg params: Void): Void? {
                val photoCache = AlbumPhotoCache(context, albumId)
                if (photos != null) {
                    photoCache.updateCache(photos, true)
                } else {
                    photoCache.deleteAll()
                }
                return null
            }
        }.execute()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AlbumPhotoClickedEvent) {
        // Opens the gallery on the clicked photo and passes its position so that it starts at the
        // same index.
        val deepLinkingIntent = GalleryActivity.newIntent(event.photo.getId(), event.photo.getAlbumId(),
                GlobalsUtil.GUIDE_ID, false, appCompatActivity)
        deepLinkingIntent.putExtra(GalleryFragment.EXTRA_INDEX, event.position)
        requireActivity().startActivity(deepLinkingIntent)
    }

    private fun uploadPhoto() {
        photoUploader!!.uploadPhoto(this, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // PhotoUploader gets the first chance at every result, and only results it does not handle
        // go to the superclass.
        val handled = photoUploader!!.handleActivityResult(requestCode, resultCode, data, this)
        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun setTitle() {
        val photoAlbumName = PhotoAlbumUtil.getPhotoAlbumName(
                context, (Album.fromBundle(arguments)?.id ?: -1L)
        )
        // The action bar title is shown only when the album has a non-empty name; otherwise it is
        // hidden, not left blank.
        if (!TextUtils.isEmpty(photoAlbumName)) {
            (requireActivity() as AppCompatActivity).supportActionBar!!.setDisplayShowTitleEnabled(true)
            (requireActivity() as AppCompatActivity).supportActionBar!!.title = photoAlbumName
        } else {
            (requireActivity() as AppCompatActivity).supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
    }

    private fun attachViewTreeObserver(view: View) {
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // For example, a 1080 px wide view with a 360 px item size gets 3 columns; the
                // listener removes itself, so this runs once, after the first layout.
                layoutManager!!.spanCount = view.width / this@AlbumFragment.resources
                        .getDimensionPixelOffset(R.dimen.photo_album_item_size)
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CurrentUserUpdatedEvent?) {
        // A user change can change the ban state and the blocklist, so both are bound again and
        // the cache is re-read with that user's likes.
        bindBlocklistInfo()
        refreshFromCache(requireContext().applicationContext)
    }

    private fun bindBlocklistInfo() {
        if (GlobalsUtil.CURRENT_USER != null) {
            // Does nothing when no user is signed in. Each emission enables or disables the upload
            // button, depending on the ban state, and replaces the blocklist.
            blocklistViewModel.getBlocklistInfo().observe(viewLifecycleOwner) { result: BlocklistInfo ->
                setFloatingActionButtonEnabled(!result.isCurrentUserBanned())
                setBlocklist(result.getListOfBlockedUserIds())
            }
        }
    }

    private fun setBlocklist(listOfBlocklist: List<Int>?) {
        this.blocklist = listOfBlocklist
        // A new blocklist forces a network reload, so the grid is filtered again against it.
        refresh(true)
    }

    private fun setFloatingActionButtonEnabled(shouldEnable: Boolean) {
        // Skipped when the fragment is detached or the view is not bound; a disabled button is
        // tinted with the secondary icon color.
        if (context == null || fab == null) {
            return
        }

        val enabledColor: Int = AppThemeUtil.getColor(context, R.color.app_bgd_icon_primary)
        val disabledColor: Int = AppThemeUtil.getColor(context, R.color.app_bgd_icon_secondary)

        fab?.supportBackgroundTintList = ColorStateList.valueOf(if (shouldEnable) enabledColor else disabledColor)
        fab?.isEnabled = shouldEnable
    }

    internal fun filterBlocklist(items: List<AlbumPhoto>?): List<AlbumPhoto>? {
        if (blocklist == null || blocklist!!.isEmpty()) {
            return items
        }
        // For example, with blocklist [7] and photos by authors 7 and 9, only author 9's photo is
        // kept; photos with no author id are kept.
        return items?.filter { !blocklist!!.contains(it.author?.id) }
    }

    companion object {
        const val PHOTO_UPLOAD_LOGIN_REQUEST_CODE = 13
        /**
         * 300000 ms, the longest time the cache is used before refresh reloads from the network.
         */
        val UPDATE_INTERVAL_MS = TimeUnit.MINUTES.toMillis(5) // 5 minutes between updates
    }
}
