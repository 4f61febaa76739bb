/*
 * Pages through album photos in a ViewPager, one page per photo, with the large image and the
 * author's name laid over it. Each page is keyed by a PhotoPage object. instantiateItem tags the
 * built frame with that object and returns it. isViewFromObject matches views by that identity,
 * and destroyItem removes every child frame that carries it.
 */
package com.sydato.android.feature.photos.gallery

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.squareup.picasso.Picasso
import com.sydato.attendees.blocklist.BlocklistInfo
import com.sydato.attendees.publicprofile.PublicProfileLauncher
import com.sydato.models.AlbumPhoto

class GalleryAdapter(private val context: Context?, private val onUserClicked: PublicProfileLauncher.OnUserClickedCallback) : PagerAdapter() {

    class PhotoPage(val photo: AlbumPhoto)

    private var pages: List<PhotoPage> = emptyList()
    private var blocklistInfo: BlocklistInfo? = null

    fun setPhotos(photos: List<AlbumPhoto>, guideId: Long) {
        // Each call replaces all pages.
        pages = photos.map { PhotoPage(it) }
        notifyDataSetChanged()
    }

    /** A blocklisted author's name opens no profile. */
    fun setBlocklistInfo(info: BlocklistInfo) {
        blocklistInfo = info
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Any = pages[position]

    override fun getCount() = pages.size

    /**
     * POSITION_NONE makes every notifyDataSetChanged rebuild all live pages, so new photos or a
     * new blocklist reach pages already on screen.
     */
    override fun getItemPosition(page: Any) = POSITION_NONE

    override fun isViewFromObject(view: View, page: Any) = view.tag === page

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages[position]
        val image = ImageView(container.context)
        val author = TextView(container.context).apply {
            // The username is used first. Otherwise the author's first and last names are joined
            // by a space. With neither, the text stays null.
            text = page.photo.username ?: page.photo.author?.let { "${it.firstName} ${it.lastName}" }
            val user = page.photo.author
            // Only a known author who is not blocklisted gets a click listener. Until blocklist
            // info arrives, every author is clickable.
            if (user != null && blocklistInfo?.isBlocklisted(user.id) != true) setOnClickListener { onUserClicked.onUserClicked(user) }
        }
        val view = FrameLayout(container.context).apply {
            tag = page
            addView(image, FrameLayout.LayoutParams(-1, -1))
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The image fills the frame and the name
            // wraps its text at the bottom.
            addView(author, FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM))
        }
        container.addView(view)
        // Uses the adapter's context when one was given, otherwise the container's.
        Picasso.with(context ?: container.context).load(page.photo.large).into(image)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
        (0 until container.childCount).map { container.getChildAt(it) }.filter { it.tag === page }.forEach { container.removeView(it) }
    }
}
