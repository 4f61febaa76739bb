/*
 * Shows comments in a RecyclerView, with one placeholder row when the list is empty or unset. The
 * backing list starts as null, and until setAllItems supplies one, the count is 1 and most
 * mutators do nothing. Each mutation picks the narrowest notify call it can, then calls
 * onLoadingFinished so the registered CommentsListener hears of it. Rows are told whether they are
 * last, so inserts and removals at the end also refresh the row above.
 */
package com.sydato.android.feed.ui

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sydato.android.R
import com.sydato.attendees.blocklist.BlocklistInfo
import com.sydato.attendees.publicprofile.PublicProfileLauncher
import com.sydato.models.feed.card.Comment

class CommentsAdapter(private val onUserClickedCallback: PublicProfileLauncher.OnUserClickedCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mCommentsListener: CommentsListener? = null
    private var mCommentList: MutableList<Comment?>? = null

    private var blocklistInfo: BlocklistInfo? = null

    /**
     * Listener class for completion on loading/filtering comments
     *
     */
    fun interface CommentsListener {
        fun onCommentsLoaded()
    }

    fun setBlocklistInfo(blocklistInfo: BlocklistInfo?) {
        this.blocklistInfo = blocklistInfo
        notifyDataSetChanged()
    }

    fun setCommentsListener(mCommentsListener: CommentsListener?) {
        this.mCommentsListener = mCommentsListener
    }

    @JvmOverloads
    fun addItem(item: Comment?, position: Int = -1) {
        if (mCommentList != null) {
            // Out-of-range positions append: with 3 comments, a position of 7 or -1 inserts at
            // index 3.
            val insertPosition = if (position < 0 || position > mCommentList!!.size) mCommentList!!.size else position
            // This is read before the insert. Going from 0 to 1 comments swaps the placeholder for
            // a real row while the count stays at 1, so an insert notice would misstate it.
            val isEmptyState = shouldShowEmptyView()
            mCommentList!!.add(insertPosition, item)

            if (isEmptyState || position == -1) {
                // if we are in the empty state or the position is not specified,
                // notify the dataset changed
                notifyDataSetChanged()
            } else {
                // notify it was added at that position
                notifyItemInserted(insertPosition)
            }

            onLoadingFinished()
        }
    }

    /**
     * Position is not clamped here: it must lie within 0..size, or the insert throws. The row above
     * is refreshed too, so it rebinds its last-item state.
     */
    fun addItems(items: List<Comment>, position: Int) {
        // The && keeps shouldShowEmptyView, whose !! would throw, from running on a null list.
        val isEmptyState = mCommentList != null && shouldShowEmptyView()
        for (i in items.indices) {
            if (mCommentList != null) {
                mCommentList!!.add(position + i, items[i])
            }
        }

        if (mCommentList != null) {
            if (isEmptyState) {
                notifyDataSetChanged()
            } else {
                notifyItemRangeInserted(position, items.size)
                if (position > 0) notifyItemChanged(position - 1)
            }
            onLoadingFinished()
        }
    }

    /**
     * Drops comments whose author id is listed. Comments with a null id are kept unless the list
     * holds null. Nothing happens, and the listener is not called, when either list is null or
     * empty.
     */
    fun filterBlocklist(blocklistUserIds: List<Int?>?) {
        if (blocklistUserIds != null && !blocklistUserIds.isEmpty()) {
            if (mCommentList != null && !mCommentList!!.isEmpty()) {
                mCommentList = mCommentList!!.filter { comment: Comment? ->
                    val user = comment?.author?.id
                    !blocklistUserIds.contains(user)
                }.toMutableList()
                notifyDataSetChanged()
                onLoadingFinished()
            }
        }
    }

    fun getAllItems():List<Comment?>?{
        return mCommentList
    }

    fun getItem(position: Int): Comment? {
        return if (mCommentList != null && mCommentList!!.size > position) {
            mCommentList!![position]
        } else null
    }

    override fun getItemCount(): Int {
        // handle empty view
        if (mCommentList == null || shouldShowEmptyView()) {
            return 1
        }
        return mCommentList!!.size
    }

    override fun getItemViewType(position: Int): Int {
        // A null entry gets the empty type, so it renders as the empty-comments layout.
        if (mCommentList != null && position < mCommentList!!.size && mCommentList!![position] != null) {
            return VIEW_TYPE_COMMENT
        }
        return VIEW_TYPE_EMPTY
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_COMMENT && viewHolder is ViewHolderComment) {
            // The last-row flag only changes when a row is rebound, so the add and remove methods
            // also notify the row above.
            viewHolder.configure(
                mCommentList!![position],
                position == itemCount - 1, blocklistInfo
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_COMMENT) {
            ViewHolderComment(parent, onUserClickedCallback)
        } else ViewHolderEmpty(parent, R.layout.view_empty_comments)
    }

    /**
     * Method to be called once the whole list has been set
     */
    protected fun onFinishedSettingAllItems() {
        notifyDataSetChanged()
        onLoadingFinished()
    }

    /**
     * Synchronous method to be called after comments are fetched or filtered
     */
    protected fun onLoadingFinished() {
        if (mCommentsListener != null) {
            mCommentsListener!!.onCommentsLoaded()
        }
    }

    fun removeItem(position: Int) {
        if (mCommentList != null && position < mCommentList!!.size) {
            // isLast is measured before removal. Removing index 4 of 5 removes row 4 and rebinds
            // row 3 as the new last row. Removing the only comment rebinds row 0 as the
            // placeholder, because the count stays at 1.
            val isLast = position == itemCount - 1
            mCommentList!!.removeAt(position)
            if (isLast && position > 0) {
                notifyItemRemoved(position)
                notifyItemChanged(position - 1) // remove the extra divider in the item above
            } else if (shouldShowEmptyView()) {
                notifyItemChanged(position) // the placeholder row takes its place
            } else {
                notifyItemRemoved(position)
            }
            onLoadingFinished()
        }
    }

    fun removeItemsInRange(startPosition: Int, itemCount: Int) {
        if (mCommentList != null) {
            // The range must lie within the list or subList throws; clearing the view removes
            // those elements from the backing list.
            mCommentList!!.subList(startPosition, startPosition + itemCount).clear()
        }

        if (mCommentList != null) {
            // A count that drops to zero still shows one placeholder row, so a full refresh
            // replaces the range notice.
            if (shouldShowEmptyView()) {
                notifyDataSetChanged()
            } else {
                notifyItemRangeRemoved(startPosition, itemCount)
                if (startPosition > 0) notifyItemChanged(startPosition - 1)
            }
            onLoadingFinished()
        }
    }

    fun setAllItems(allItems: List<Comment?>?) {
        // The caller's list is copied, so later edits here do not touch it; null restores the
        // placeholder state.
        mCommentList = if (allItems != null) allItems.toMutableList() else null
        onFinishedSettingAllItems()
    }

    protected fun shouldShowEmptyView(): Boolean {
        return mCommentList!!.isEmpty()
    }

    fun removeItem(comment: Comment) {
        // position advances only past kept items, so after a removal it still matches the adapter
        // index of the next item. Every equal comment is removed, each with its own notification.
        val iterator: MutableIterator<Comment?> = mCommentList!!.iterator()
        var position = 0
        while (iterator.hasNext()) {
            val localComment = iterator.next()

            if (localComment != null && localComment == comment) {
                val isLast = position == itemCount - 1
                iterator.remove()
                if (isLast && position > 0) {
                    notifyItemRemoved(position)
                    notifyItemChanged(position - 1) // remove the extra divider in the item above
                } else if (shouldShowEmptyView()) {
                    notifyItemChanged(position) // the placeholder row takes its place
                } else {
                    notifyItemRemoved(position)
                }
                onLoadingFinished()
            } else {
                position++
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_COMMENT = 0
        private const val VIEW_TYPE_EMPTY = 1
    }
}
