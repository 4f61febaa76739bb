/*
 * Shows an album's photos one per ViewPager page, starting at a given photo, or only that photo in
 * single-photo mode. onViewCreated reads from AlbumPhotoCache if it was checked within the last
 * minute and otherwise fetches the album. A response is written to the cache and shown, a failure
 * falls back to the cache, and a null body finishes the activity. Cache reads run in an AsyncTask
 * that overlays the current user's liked flags from LikeCache. setView drops photos whose author
 * is in the activity-scoped blocklist, sorts by upload and picks the page from selectedIndex or
 * photoId; a blocklist change re-renders from cache and keeps the current photo.
 */
package com.sydato.android.feature.photos.gallery

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.sydato.analytics.AnalyticsTrackerUtil
import com.sydato.analytics.TrackerEventBuilder
import com.sydato.android.R
import com.sydato.android.rest.api.PhotoApi
import com.sydato.android.util.PhotoAlbumUtil
import com.sydato.attendees.blocklist.BlocklistViewModel
import com.sydato.attendees.publicprofile.PublicProfileLauncher
import com.sydato.models.AlbumPhoto
import com.sydato.persistence.cache.AlbumPhotoCache
import com.sydato.persistence.cache.LikeCache
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.rest.Settings
import com.sydato.rest.rest.RetrofitProvider
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The view for a single photo in an album. Swipe among photos in the album.
 * <p/>
 */
@AndroidEntryPoint
class GalleryFragment : Hilt_GalleryFragment() {
    /**
     * The ViewPager that hosts the section contents.
     */
    private var viewPager: ViewPager? = null
    private var loadingOverlay: View? = null
    private var photoApi: PhotoApi? = null
    private var adapter: GalleryAdapter? = null
    private lateinit var blocklistViewModel: BlocklistViewModel

    /**
     * A selectedIndex of -1 means setView finds the page from photoId.
     */
    private var albumId = 0
    private var photoId = 0
    private var selectedIndex = 0
    private var guideId: Long = 0
    private var singlePhoto = false
    /**
     * Set false on the first pause so later resumes reload from cache; the first resume relies on
     * the load started in onViewCreated.
     */
    private var firstEntry = true

    /**
     * Kept so onPause can cancel the call; cleared once a response arrives.
     */
    private var currentCall: Call<List<AlbumPhoto>>? = null
    /**
     * Only the most recent task is held, so onPause cancels just that one.
     */
    private var loadFromCacheTask: AsyncTask<Void?, Void?, List<AlbumPhoto>?>? = null

    @Inject
    @JvmField
    var publicProfileLauncher: PublicProfileLauncher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance survives configuration changes, so fields such as selectedIndex and photoId
        // are kept.
        retainInstance = true

        super.init(GlobalsUtil.GUIDE)

        arguments!!.apply {
            albumId = getInt(ARG_ALBUM_ID)
            photoId = getInt(ARG_PHOTO_ID)
            guideId = getLong(ARG_GUIDE_ID)
            singlePhoto = getBoolean(ARG_SINGLE_PHOTO)
            // Without EXTRA_INDEX the index is -1 and setView resolves it from photoId.
            selectedIndex = getInt(EXTRA_INDEX, -1)
        }

        photoApi = RetrofitProvider.newApi(PhotoApi::class.java, Settings.getAPIHost(context))

        // Initialize blocklist ViewModel for user moderation
        blocklistViewModel = ViewModelProvider(requireActivity()).get(BlocklistViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_gallery, container, false)
    }

    /**
     * Retrofit gives a null body for unsuccessful responses, so those finish the host activity
     * instead of showing an empty gallery.
     */
    private val getAlbumCallback: Callback<List<AlbumPhoto>> = object: Callback<List<AlbumPhoto>> {
        override fun onResponse(call: Call<List<AlbumPhoto>>, response: Response<List<AlbumPhoto>>) {
            currentCall = null

            if (response.body() != null) {
                val photos = response.body()!!
                AlbumPhotoCache(this@GalleryFragment.context, albumId).updateCache(photos, true)
                setView(photos)

            } else {
                // Requires the fragment to still be attached.
                activity!!.finish()
            }
        }

        override fun onFailure(call: Call<List<AlbumPhoto>>, t: Throwable) {
            // The cached album is shown as it is, however old.
            refreshFromCache(activity)
        }
    }

    /**
     * Only a signed-in user's blocklist is observed, and the observer is tied to the view
     * lifecycle. Say page 3 shows photo id 42 when two earlier photos become hidden: photoId
     * becomes 42, selectedIndex becomes -1, and setView finds 42 at index 1.
     */
    private fun bindBlocklistInfo() {
        if (GlobalsUtil.CURRENT_USER != null) {
            blocklistViewModel.blocklistInfo.observe(viewLifecycleOwner) { blocklistInfo ->
                adapter?.let {
                    it.setBlocklistInfo(blocklistInfo)
                    // Pages shown before the blocklist came are shown again without the blocked authors' photos.
                    if (it.count > 0) {
                        // The current item must be a PhotoPage for this cast to succeed.
                        photoId = (it.getItem(viewPager!!.currentItem) as GalleryAdapter.PhotoPage).photo.id
                        selectedIndex = -1
                        refreshFromCache(activity)
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        firstEntry = false
        // A cancelled task does not reach setView.
        if (loadFromCacheTask != null) loadFromCacheTask!!.cancel(true)
        if (currentCall != null) currentCall!!.cancel()
    }

    override fun onResume() {
        super.onResume()
        if (!firstEntry) {
            refreshFromCache(activity)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.photo_gallery_view_pager)
        loadingOverlay = view.findViewById(R.id.loadingOverlay)

        // Tapping a user on a page opens that user's public profile.
        adapter = GalleryAdapter(activity) { user ->
            publicProfileLauncher!!.start(requireContext(), user)
        }
        viewPager!!.adapter = adapter
        viewPager!!.addOnPageChangeListener(pageChangeListener)

        // Pass blocklist info to the adapter
        bindBlocklistInfo()

        // A cache checked within UPDATE_INTERVAL_MS is shown directly; otherwise the album is
        // fetched.
        if (!needsCacheUpdate(AlbumPhotoCache(context, albumId))) {
            refreshFromCache(activity)
        } else {
            // Without a guide the request uses an empty product identifier.
            val productIdentifier = if (GlobalsUtil.GUIDE != null) GlobalsUtil.GUIDE!!.productIdentifier else ""
            currentCall = photoApi!!.getAlbum(productIdentifier, albumId)
            currentCall!!.enqueue(getAlbumCallback)
        }
    }

    /**
     * If the cache was checked 90 s ago, diff is 90000, above 60000, so an update is needed; at 30
     * s the diff is 30000 and the cache is used.
     */
    private fun needsCacheUpdate(cache: AlbumPhotoCache): Boolean {
        // checks if the cache is within our specific update interval / otherwise we want to trigger the update
        val diff = System.currentTimeMillis() - cache.lastTimeChecked
        return diff > UPDATE_INTERVAL_MS
    }

    /**
     * Builds a new task on each call. The album is read with the fragment's own context, and the
     * passed context is only used to find the like cache.
     */
    private fun refreshFromCache(context: Context?) {
        loadFromCacheTask = object : AsyncTask<Void?, Void?, List<AlbumPhoto>?>() {
            override fun onPostExecute(result: List<AlbumPhoto>?) {
                super.onPostExecute(result)
                if (!isCancelled) {
                    setView(result)
                }
            }

            override fun doInBackground(vararg params: Void?): List<AlbumPhoto>? {
                if (!this.isCancelled) {
                    var photos = AlbumPhotoCache(this@GalleryFragment.context, albumId).getPhotos(true)

                    // Like state is overlaid only for a signed-in user, a non-empty album and an
                    // existing like cache; photos without a cached like keep their flag.
                    if (photos != null && !photos.isEmpty() && GlobalsUtil.CURRENT_USER != null) {
                        val cache = LikeCache.getLikeCacheForCurrentUser(context)
                        if (cache != null) {
                            for (photo in photos) {
                                val like = cache.getLike(photo)
                                if (like != null) {
                                    photo.setIsLiked(like.liked)
                                }
                            }
                        }
                    }
                    return photos
                }
                // A task cancelled before it starts reading returns null, which setView ignores.
                return null
            }
        }
        loadFromCacheTask!!.execute()
    }

    /**
     * A null album changes nothing. If the blocklist has no value yet, nothing is filtered, and
     * photos whose author id is not listed are kept.
     */
    private fun setView(album: List<AlbumPhoto>?) {
        // As in the album grid, photos by users the signed-in user blocks are left out, so a grid position is a page.
        val photos = album?.filter { blocklistViewModel.blocklistInfo.value?.listOfBlockedUserIds?.contains(it.author?.id) != true }
        if (photos != null) {
            PhotoAlbumUtil.sortByMostRecentlyUploaded(photos)
            loadingOverlay!!.visibility = View.GONE

            // Single-photo mode shows only the photo with photoId, on page 0; if that photo is
            // absent the adapter keeps its previous pages.
            if (singlePhoto) {
                selectedIndex = 0
                val photo = photos.firstOrNull { it.id == photoId }
                photo?.let {
                    adapter!!.setPhotos(listOf(photo), guideId)
                }
            } else {
                adapter!!.setPhotos(photos, guideId)

                // If photoId is not in the filtered list, selectedIndex stays -1.
                if (selectedIndex < 0) {
                    // need to figure out the index of this photo based on id
                    for (i in photos.indices) {
                        val photo = photos[i]
                        if (photoId == photo.id) {
                            selectedIndex = i
                            break
                        }
                    }
                } else {
                    viewPager!!.setCurrentItem(selectedIndex, false)

                }
            }
            // Applied in every branch, without animation.
            viewPager!!.setCurrentItem(selectedIndex, false)
        }
    }

    private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            // Recorded so a later reload from cache returns to this page.
            selectedIndex = position
            // The view event is sent only when the adapter has an item at this position.
            try {
                val photo = (adapter!!.getItem(position) as GalleryAdapter.PhotoPage).photo
                trackPhotoView(photo)
            } catch (iob: IndexOutOfBoundsException) {
                // Do nothing
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * Each selected page sends a PhotoView event with the photo and guide ids, attributed to
     * GlobalsUtil.GUIDE_OWNER_ID.
     */
    private fun trackPhotoView(photo: AlbumPhoto) {
        AnalyticsTrackerUtil.trackEvent(TrackerEventBuilder()
            .setEvent(PHOTO_VIEW_EVENT)
            .addProperty("photo_id", photo.id)
            .addProperty("guide_id", guideId)
            .build(),
            GlobalsUtil.GUIDE_OWNER_ID)
    }

    companion object {
        const val ARG_GUIDE_ID = "guide_id"
        const val ARG_ALBUM_ID = "album_id"
        const val ARG_PHOTO_ID = "photo_id"
        const val ARG_SINGLE_PHOTO = "single_photo"
        const val EXTRA_INDEX = "index"
        const val PHOTO_VIEW_EVENT = "PhotoView"
        /**
         * One minute, which is 60000 ms.
         */
        private val UPDATE_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1)
    }
}
