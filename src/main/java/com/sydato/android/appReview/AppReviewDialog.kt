/*
 * Activity shown as a dialog that asks for a star rating and sends the user one way or the other
 * based on it. A rating below the bar's maximum swaps in the negative detail view and turns the
 * main button into a feedback-email action. A full rating swaps in the positive view and turns the
 * main button into fetching a review-form URL that opens in WebViewActivity. Dismiss, Later, or a
 * tap outside the window logs a dismissal with the current rating and finishes. Each follow-up
 * action logs its tap and then calls logNeverShowAgain, all through AppReviewRequestManager.get().
 */
package com.sydato.android.appReview

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.RatingBar
import androidx.core.content.ContextCompat
import com.sydato.android.R
import com.sydato.android.app.activity.WebViewActivity
import com.sydato.android.appReview.persistence.AppReviewRequestManager
import com.sydato.android.databinding.AppReviewBinding
import com.sydato.module_common.activity.ObservableActivity
import com.sydato.persistence.BaseSessionState
import com.sydato.persistence.spaces.SpacesManager
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.rest.rest.RetrofitProvider
import com.sydato.ui.util.AppThemeUtil
import com.sydato.ui.util.ColorUtil
import com.sydato.util.ContactUtil
import com.sydato.util.ToastUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class AppReviewDialog : ObservableActivity() {
    private lateinit var binding : AppReviewBinding
    private lateinit var positiveView: View
    private lateinit var negativeView: View

    /**
     * Created once per activity instance. Being a public var, it can be replaced before a rating
     * triggers a request.
     */
    var api: AppReviewApi = RetrofitProvider.newBuilderApi(AppReviewApi::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // dismiss the dialog if taps are received outside of its bounds. this
        // requires two flags: FLAG_NOT_TOUCH_MODAL and FLAG_WATCH_OUTSIDE_TOUCH
        window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        )
        // FLAG_NOT_TOUCH_MODAL passes touches outside the window on to windows behind it.
        // FLAG_WATCH_OUTSIDE_TOUCH also delivers them here as ACTION_OUTSIDE, which onTouchEvent
        // treats as a dismissal.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        )
        binding = AppReviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // For color variance in certain themes, lighten or darken the title background
        val layerBgd = ColorUtil.lightenOrDarkenColorByAmount(
            AppThemeUtil.getColor(this, R.color.layer_bgd),
            0.02f,
            true)
        binding.reviewDialogTitle.setBackgroundColor(layerBgd)

        binding.stars.setOnRatingBarChangeListener { ratingBar: RatingBar?,
                                                     rating: Float, fromUser: Boolean ->
            if (rating < binding.stars.numStars)
                onNegativeRating()
            else
                onPositiveRating()
        }

        // Note - the layouts don't exist yet, so we can't just use findViewById
        positiveView = LayoutInflater.from(this).inflate(R.layout.positive_review, null)
        // Inflated with no parent and created once each. populateDetailView later adds them to the
        // ViewSwitcher and can add them again after removing them.
        negativeView = LayoutInflater.from(this).inflate(R.layout.negative_review, null)

        // add neutral positive view by default
        binding.buttonBar.positiveButton.text = getString(R.string.DISMISS)
        // Before any rating, the main button reads Dismiss and only logs a dismissal and closes.
        // Rating replaces this listener.
        binding.buttonBar.positiveButton.setOnClickListener {
            val manager = AppReviewRequestManager.get()
            manager.logPromptDismissed(binding.stars.rating)
            finish()
        }

        // The Later button does nothing until the first rating installs its listener.
        binding.buttonBar.negativeButton.isClickable = false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // ACTION_OUTSIDE arrives only because of the window flags set in onCreate, and it is
        // handled like Dismiss.
        return if (MotionEvent.ACTION_OUTSIDE == event.action) {
            val manager = AppReviewRequestManager.get()
            manager.logPromptDismissed(binding.stars.rating)
            finish()
            true
        } else super.onTouchEvent(event)
    }

    /**
     * Prompts the user to open the review form in the webview activity
     * when the positive button is clicked
     */
    private fun onPositiveRating() {
        setNegativeButtonClickListener()
        populateDetailView(positiveView)
        binding.buttonBar.positiveButton.setOnClickListener { view ->
            api.getReviewFormUrl(BaseSessionState.getInstance().data).enqueue(object : Callback<AppReviewFormUrl?> {
                override fun onResponse(call: Call<AppReviewFormUrl?>, response: Response<AppReviewFormUrl?>) {
                    // A response without a body, such as a non-2xx reply, goes to onFailure
                    // wrapped in an HttpException. The user then sees the same unknown-error toast
                    // as for a network failure.
                    val url = response.body()?.url ?: return onFailure(call, HttpException(response))
                    val intent = Intent(applicationContext, WebViewActivity::class.java)
                    intent.putExtra("url", url)
                    startActivity(intent)
                }

                override fun onFailure(call: Call<AppReviewFormUrl?>, t: Throwable) {
                    ToastUtil.showToastBottom(applicationContext, R.string.UNKNOWN_ERROR)
                }
            })
            // Logged as soon as the user taps, whatever the request later returns.
            val manager = AppReviewRequestManager.get()
            manager.logReviewLinkTapped(binding.stars.rating)
            onPositiveAction()
        }
    }

    /**
     * Prompt the user with a button to send feedback
     */
    private fun onNegativeRating() {
        setNegativeButtonClickListener()
        populateDetailView(negativeView)
        // The email body carries the OS release, manufacturer, model, current space id, GUIDE_ID
        // (or N/A when it is below 0) and the rating cut to whole stars by toInt, so 3.5 is sent
        // as 3.
        binding.buttonBar.positiveButton.setOnClickListener { view ->
            val emailIntent = ContactUtil.getEmailIntent(getString(R.string.SUPPORT_EMAIL))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Guidebook App Issue")
            //fill out email description to be as helpful as possible
            emailIntent.putExtra(Intent.EXTRA_TEXT, getString(
                    R.string.REVIEW_PROMPT_EMAIL_ATTACHMENT,
                    Build.VERSION.RELEASE,
                    Build.MANUFACTURER,
                    Build.MODEL,
                    SpacesManager.get().currentSpace.id,
                    if (GlobalsUtil.GUIDE_ID >= 0) GlobalsUtil.GUIDE_ID else "N/A",
                    binding.stars.rating.toInt(),
                    "v7.18.0"
            ))
            ContextCompat.startActivity(
                    this,
                    Intent.createChooser(emailIntent, getString(R.string.REVIEW_PROMPT_CHOOSE_EMAIL_CLIENT)),
                    null
            )
            val manager = AppReviewRequestManager.get()
            manager.logFeedbackLinkTapped(binding.stars.rating)
            onPositiveAction()
        }
    }

    /**
     * Runs only after a review or feedback tap. Dismissal paths never call logNeverShowAgain.
     */
    private fun onPositiveAction() {
        val manager = AppReviewRequestManager.get()
        manager.logNeverShowAgain()
        finish()
    }

    private fun populateDetailView(detailView: View) {
        // A current view without a tag is treated as the initial rating view, so the buttons are
        // relabelled OK and Later whenever such a view is showing.
        if (binding.viewSwitcher.currentView.tag == null) {
            binding.buttonBar.positiveButton.setText(R.string.OK)
            binding.buttonBar.negativeButton.setText(R.string.LATER)
        }

        // Comparing tags keeps a re-rating within the same category from adding the same detail
        // view again.
        if (binding.viewSwitcher.currentView.tag != detailView.tag) {
            binding.viewSwitcher.addView(detailView)
            binding.viewSwitcher.showNext()
        }

        if (binding.viewSwitcher.childCount > 1) {
            // Trims the switcher to the view now shown. For example, [initial] becomes [initial,
            // negative] after a rating of 3, shows negative, and drops index 0. A later 5 then
            // gives [negative, positive], shows positive, and leaves [positive].
            binding.viewSwitcher.removeViewAt(0)
        }
    }

    private fun setNegativeButtonClickListener() {
        binding.buttonBar.negativeButton.isClickable = true
        binding.buttonBar.negativeButton.setOnClickListener{
            val manager = AppReviewRequestManager.get()
            manager.logPromptDismissed(binding.stars.rating)
            finish()
        }
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, AppReviewDialog::class.java)
            // NEW_TASK lets callers start the dialog from a non-activity Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

}
