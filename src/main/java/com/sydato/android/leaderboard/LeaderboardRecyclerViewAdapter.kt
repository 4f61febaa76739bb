/*
 * Adapter that shows a leaderboard as a RecyclerView list: one header row holding the first three
 * users, followed by one row per remaining user with its rank. setItems splits the incoming ranked
 * list between the header list and the row list and refreshes everything. getItemCount,
 * getItemViewType, onCreateViewHolder and onBindViewHolder then treat position 0 as the header and
 * map each later position back into the row list. Both view-holder types are inner classes, so
 * they read the adapter's activity, active flag and modal fragments at bind or click time, and
 * they share setAvatar for avatar images. The current user's entries are highlighted and open the
 * earning-history modal when tapped.
 */
package com.sydato.android.leaderboard

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.sydato.android.R
import com.sydato.android.registration.SignUpForkActivity
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.ui.AvatarPlaceholderDrawer
import com.sydato.ui.component.Keyline
import com.sydato.ui.util.AppThemeUtil
import com.sydato.ui.util.CircleTransformation
import com.squareup.picasso.Picasso

class LeaderboardRecyclerViewAdapter(val activity: AppCompatActivity): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds at most three users and is filled only by setItems; when it is non-empty the adapter
     * shows a header row at position 0.
     */
    private val topThreeUsers = ArrayList<LeaderboardUserItem>()
    /**
     * Users ranked fourth and below; stays empty unless setItems receives more than three users.
     */
    private val items = ArrayList<LeaderboardUserItem>()
    /**
     * Read each time the header binds; false shows the keyline and pause banner.
     */
    private var isActive = true
    private var earningHistoryModal: EarningHistoryModalFragment? = null
    private var pointValueModal: PointValueModalFragment? = null

    /**
     * Only stores the flag without notifying the adapter, so the header reflects it on its next
     * bind.
     */
    fun setIsActive(isActive: Boolean) {
        this.isActive = isActive
    }

    /**
     * Click listeners read this property when tapped, not when bound, so a modal set after binding
     * still opens; while it is null, those taps do nothing.
     */
    fun setEarningHistoryModal(earningHistoryModal: EarningHistoryModalFragment?) {
        this.earningHistoryModal = earningHistoryModal
    }

    /**
     * Read when the how-to button is tapped; while it is null the tap does nothing.
     */
    fun setPointValueModal(pointValueModal: PointValueModalFragment?) {
        this.pointValueModal = pointValueModal
    }

    /**
     * Inner so it can reach the adapter's activity, active flag and modals; binds the header row
     * from the top-three list.
     */
    inner class LeaderboardTopThreeItemViewHolder(private val parent: ViewGroup):
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.leaderboard_top_three_users_row_view, parent, false)) {

        private val topOneName = itemView.findViewById<TextView>(R.id.topOneName)
        private val topOneScore = itemView.findViewById<TextView>(R.id.topOneScore)
        private val topOneAvatar = itemView.findViewById<ImageView>(R.id.topOneAvatar)
        private val topOneRank = itemView.findViewById<TextView>(R.id.topOneRank)

        private val topTwoName = itemView.findViewById<TextView>(R.id.topTwoName)
        private val topTwoScore = itemView.findViewById<TextView>(R.id.topTwoScore)
        private val topTwoAvatar = itemView.findViewById<ImageView>(R.id.topTwoAvatar)
        private val topTwoRank = itemView.findViewById<TextView>(R.id.topTwoRank)

        private val topThreeName = itemView.findViewById<TextView>(R.id.topThreeName)
        private val topThreeScore = itemView.findViewById<TextView>(R.id.topThreeScore)
        private val topThreeAvatar = itemView.findViewById<ImageView>(R.id.topThreeAvatar)
        private val topThreeRank = itemView.findViewById<TextView>(R.id.topThreeRank)

        private val howToButton = itemView.findViewById<AppCompatButton>(R.id.howToButton)
        private val loginButton = itemView.findViewById<AppCompatButton>(R.id.loginButton)
        private val myPointsButton = itemView.findViewById<AppCompatButton>(R.id.myPointsButton)

        private val pauseBanner = itemView.findViewById<TextView>(R.id.pauseBanner)
        private val keyline = itemView.findViewById<Keyline>(R.id.keyline)
        private val rowView = itemView.findViewById<LinearLayout>(R.id.row_view)

        private val context = itemView.context
        private val res = itemView.resources

        /**
         * Resets background and text colours on every bind; setTopUserView runs afterwards and
         * overrides the current user's name colour.
         */
        private fun applyTheme() {
            val bkgdColor = AppThemeUtil.getColor(context, R.color.list_header_bgd)
            rowView.setBackgroundColor(bkgdColor)
            itemView.setBackgroundColor(bkgdColor)
            itemView.findViewById<ConstraintLayout>(R.id.topThreeView).setBackgroundColor(bkgdColor)

            val headerTextColor = AppThemeUtil.getColor(context, R.color.list_header_text)
            topOneName.setTextColor(headerTextColor)
            topOneScore.setTextColor(headerTextColor)
            topOneRank.setTextColor(headerTextColor)
            topTwoName.setTextColor(headerTextColor)
            topTwoScore.setTextColor(headerTextColor)
            topTwoRank.setTextColor(headerTextColor)
            topThreeName.setTextColor(headerTextColor)
            topThreeScore.setTextColor(headerTextColor)
            topThreeRank.setTextColor(headerTextColor)
            val linkTextColor = AppThemeUtil.getColor(context, R.color.app_bgd_link)
            loginButton.setTextColor(linkTextColor)
            myPointsButton.setTextColor(linkTextColor)
        }

        /**
         * Inverted: an active leaderboard hides the keyline and pause banner, and an inactive one
         * shows them.
         */
        private fun setActiveEarningState(isActive: Boolean) {
            val visibility = if (isActive) View.GONE else View.VISIBLE
            keyline.visibility = visibility
            pauseBanner.visibility = visibility
        }

        /**
         * The how-to button stays visible in both states; logging in swaps the login button for
         * the my-points button.
         */
        private fun setLoggedInButtonState(isLoggedIn: Boolean) {
            if (isLoggedIn) {
                loginButton.visibility = View.GONE
                howToButton.visibility = View.VISIBLE
                myPointsButton.visibility = View.VISIBLE
            } else {
                loginButton.visibility = View.VISIBLE
                howToButton.visibility = View.VISIBLE
                myPointsButton.visibility = View.GONE
            }
        }

        /**
         * Visibility is set both ways on each bind because a recycled header may have hidden this
         * slot for a shorter list.
         */
        private fun setTopThreeItemVisibility(isVisible: Boolean) {
            val visibility = if (isVisible) View.VISIBLE else View.GONE
            topThreeRank.visibility = visibility
            topThreeAvatar.visibility = visibility
            topThreeName.visibility = visibility
            topThreeScore.visibility = visibility
        }

        private fun setTopTwoItemVisibility(isVisible: Boolean) {
            val visibility = if (isVisible) View.VISIBLE else View.GONE
            topTwoRank.visibility = visibility
            topTwoAvatar.visibility = visibility
            topTwoName.visibility = visibility
            topTwoScore.visibility = visibility
        }

        /**
         * Fills one podium slot; the views are nullable, and a null view is skipped through safe
         * calls.
         */
        private fun setTopUserView(
            item: LeaderboardUserItem,
            nameView: TextView?,
            scoreView: TextView?,
            avatarView: ImageView?
        ) {
            setAvatar(avatarView, item.avatarUrl, item.firstName)

            // A null or empty first name selects the anonymous string; otherwise the first and
            // last names are passed as format arguments.
            nameView?.text = res.getString(
                if (item.firstName.isNullOrEmpty()) R.string.LEADERBOARD_ANONYMOUS else R.string.LEADERBOARD_FIRST_LAST_NAME,
                item.firstName,
                item.lastName
            )

            scoreView?.text = res.getString(R.string.LEADERBOARD_SCORE, item.score)

            // Compares the string form of the current user's id with the item's id.
            if (GlobalsUtil.CURRENT_USER?.id.toString() == item.id) {
                nameView?.setTextColor(AppThemeUtil.getColor(context, R.color.app_bgd_link))
                avatarView?.setOnClickListener {
                    earningHistoryModal?.show(activity)
                }
                nameView?.setOnClickListener {
                    earningHistoryModal?.show(activity)
                }
            } else {
                // Resets the colour and clears the listeners so a recycled header does not keep
                // another user's highlight or click behaviour.
                nameView?.setTextColor(AppThemeUtil.getColor(context, R.color.list_header_text))
                avatarView?.setOnClickListener(null)
                nameView?.setOnClickListener(null)
            }
        }

        /**
         * Expects the top-three list in rank order, with at most three entries as setItems
         * guarantees.
         */
        fun onBind(items: List<LeaderboardUserItem>) {
            applyTheme()

            howToButton.setOnClickListener {
                pointValueModal?.show(activity)
            }
            loginButton.setOnClickListener {
                SignUpForkActivity.start(activity)
            }
            myPointsButton.setOnClickListener {
                earningHistoryModal?.show(activity)
            }

            // Logged-in state is taken at bind time from whether GlobalsUtil holds a current user.
            val isLoggedIn = GlobalsUtil.CURRENT_USER != null
            setLoggedInButtonState(isLoggedIn)

            setActiveEarningState(isActive)

            // An empty list leaves the podium untouched, but the header row only exists when the
            // list is non-empty. Example: two users fill first and second and hide the third slot;
            // one user hides both second and third.
            if (items.isNotEmpty()) {
                setTopUserView(items[0], topOneName, topOneScore, topOneAvatar)

                if (items.size > 2) {
                    setTopTwoItemVisibility(true)
                    setTopUserView(items[1], topTwoName, topTwoScore, topTwoAvatar)

                    setTopThreeItemVisibility(true)
                    setTopUserView(items[2], topThreeName, topThreeScore, topThreeAvatar)
                } else if (items.size == 2) {
                    setTopTwoItemVisibility(true)
                    setTopUserView(items[1], topTwoName, topTwoScore, topTwoAvatar)

                    setTopThreeItemVisibility(false)
                } else {
                    setTopTwoItemVisibility(false)
                    setTopThreeItemVisibility(false)
                }
            }
        }

    }

    /**
     * Binds one user below the podium together with its overall rank.
     */
    inner class LeaderboardUserItemViewHolder(parent: ViewGroup): RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_holder_leaderboard_user_item, parent, false)) {

        private val nameView = itemView.findViewById<TextView>(R.id.name)
        private val rankView = itemView.findViewById<TextView>(R.id.rank)
        private val scoreView = itemView.findViewById<TextView>(R.id.score)
        private val avatarView = itemView.findViewById<ImageView>(R.id.avatarView)
        private val context = itemView.context

        /**
         * Applied first on every bind so a recycled row loses the link colour given to the current
         * user's row.
         */
        private fun applyTheme() {
            val textColor = AppThemeUtil.getColor(context, R.color.row_text_main)
            rankView.setTextColor(textColor)
            nameView.setTextColor(textColor)
            scoreView.setTextColor(textColor)
            itemView.setBackgroundColor(AppThemeUtil.getColor(context, R.color.row_bgd))
        }

        fun onBind(item: LeaderboardUserItem, rank: Int) {
            applyTheme()
            // rank comes from onBindViewHolder and is already the one-based overall position.
            rankView.text = rank.toString()

            nameView.text = itemView.resources.getString(
                if (item.firstName.isNullOrEmpty()) R.string.LEADERBOARD_ANONYMOUS else R.string.LEADERBOARD_FIRST_LAST_NAME,
                item.firstName,
                item.lastName
            )

            scoreView.text = itemView.resources.getString(R.string.LEADERBOARD_SCORE, item.score)

            setAvatar(avatarView, item.avatarUrl, item.firstName)

            // Only the current user's row is bold, link-coloured and tappable.
            if (GlobalsUtil.CURRENT_USER?.id.toString() == item.id) {
                nameView.setTypeface(nameView.typeface, Typeface.BOLD)
                nameView.setTextColor(AppThemeUtil.getColor(context, R.color.app_bgd_link))

                itemView.setOnClickListener {
                    earningHistoryModal?.show(activity)
                }
            } else {
                // Passing null as the typeface drops the bold style left by a previous bind of
                // this recycled row.
                nameView.setTypeface(null, Typeface.NORMAL)
                itemView.setOnClickListener(null)
            }
        }

    }

    // avatar image view, avatar url string, user's first name
    private fun setAvatar(view: ImageView?, url: String?, firstName: String?) {
        // The placeholder is built from the first name, or from an empty string when it is null,
        // and serves as both the loading placeholder and the error image.
        val drawable = AvatarPlaceholderDrawer.createAvatar(view?.context, firstName ?: "")
        // With a URL, Picasso loads the image, cuts it to a circle and scales it to fill the view;
        // without one, the placeholder is shown directly.
        if (!url.isNullOrEmpty()) {
            Picasso.with(view?.context)
                .load(url)
                .transform(CircleTransformation())
                .fit()
                .centerCrop()
                .placeholder(drawable)
                .error(drawable)
                .into(view)
        } else view?.setImageDrawable(drawable)
    }

    /**
     * Adds one item for the header when the top-three list is non-empty. Example: ten users give
     * three header users and seven rows, so the count is 8; two users give 1; none gives 0.
     */
    override fun getItemCount(): Int {
        return items.size + if (topThreeUsers.isNotEmpty()) {
            1
        } else {
            0
        }
    }

    // 0: top three header row, 1: regular user row
    override fun getItemViewType(position: Int): Int {
        // Position 0 is always treated as the header, which holds because setItems fills the
        // top-three list whenever it fills the row list.
        if( position == 0 ) {
            return 0
        }

        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because onCreateViewHolder picks the holder type from the same position-0
        // rule that getItemViewType uses.
        if( position == 0 ) {
            (holder as LeaderboardTopThreeItemViewHolder).onBind(topThreeUsers)
        } else {
            // Position 1 maps to items[0], the fourth user overall, so the displayed rank is
            // position + 3: position 1 shows rank 4.
            val item = items[position - 1]
            (holder as LeaderboardUserItemViewHolder).onBind(item, position + 3)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than 0 gets a regular user row holder.
        if( viewType == 0 ) {
            return LeaderboardTopThreeItemViewHolder(parent)
        }

        return LeaderboardUserItemViewHolder(parent)
    }

    /**
     * Replaces all data. Example: six users put the first three in the header and the other three
     * in rows; three or fewer all go to the header and leave no rows.
     */
    fun setItems(leaderboardUserItems: List<LeaderboardUserItem>) {
        topThreeUsers.clear()
        items.clear()

        if (leaderboardUserItems.size > 3) {
            topThreeUsers.addAll(leaderboardUserItems.subList(0, 3))
            items.addAll(leaderboardUserItems.subList(3, leaderboardUserItems.size))
        } else {
            topThreeUsers.addAll(leaderboardUserItems)
        }

        // Refreshes every row because both the header and the row list may have changed.
        notifyDataSetChanged()
    }

}
