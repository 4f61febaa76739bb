/*
 * Keeps the photos behind an album grid. sortAndSetItems replaces the whole list, sorted by upload
 * time with the newest first, and redraws every row. removePhotoById drops a single photo and
 * animates only that row. onBindViewHolder casts each row to AlbumPhotoView, so the root of
 * view_album_photo must be that class.
 */
package com.sydato.android.feature.photos.album

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sydato.android.R
import com.sydato.models.AlbumPhoto

/** An album's thumbnails (AlbumPhotoView), newest first; each view's tag is its position. */
class AlbumRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: MutableList<AlbumPhoto> = ArrayList()

    fun sortAndSetItems(items: List<AlbumPhoto>?) {
        // The result is a new mutable list, so later removals never change the caller's list. A
        // null argument gives an empty grid.
        this.items = items.orEmpty().sortedByDescending { it.uploaded }.toMutableList()
        notifyDataSetChanged()
    }

    fun removePhotoById(photoId: Int) {
        // If no photo has that id, indexOfFirst returns -1 and nothing changes.
        val index = items.indexOfFirst { it.id == photoId }
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_album_photo, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.tag = position
        (holder.itemView as AlbumPhotoView).bindObject(items[position])
    }
}
