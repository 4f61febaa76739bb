/*
 * A horizontal footer: a progress text that fills the free width and a submit button at the end.
 * show(position, questionCount, completed) writes the count and shows the button, enabled only
 * when complete. setSubmitted and setViewAnswerSubmitted swap the text and hide the button, while
 * show() and hide() toggle the whole footer.
 */
package com.sydato.survey.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.sydato.survey.R
import com.sydato.ui.component.ComponentButton
import com.sydato.ui.util.AppThemeUtil
import com.sydato.util.DimensionUtil

class ProgressFooterView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val progressText = TextView(context)
    private val submitButton = ComponentButton(context, null)
    private var listener: ProgressFooterInteractionListener? = null

    init {
        gravity = Gravity.CENTER_VERTICAL
        val padding = DimensionUtil.dpToPx(context, 16f).toInt()
        setPadding(padding, 0, padding, 0)
        setBackgroundColor(AppThemeUtil.getColor(context, R.color.footer_bgd))
        progressText.setTextColor(AppThemeUtil.getColor(context, R.color.footer_text_main))
        // Zero width with weight 1 makes the text take all the space the button leaves.
        addView(progressText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        submitButton.setText(R.string.SURVEY_SUBMIT)
        // Taps before setListener is called do nothing.
        submitButton.setOnClickListener { listener?.onSubmitButtonClicked() }
        addView(submitButton)
    }

    fun setListener(listener: ProgressFooterInteractionListener) {
        this.listener = listener
    }

    /** [position] of [questionCount] questions answered; submitting needs [completed]. */
    fun show(position: Int, questionCount: Int, completed: Boolean) {
        progressText.text = context.getString(R.string.SURVEY_PROGRESS, position, questionCount)
        // Made visible again because setSubmitted and setViewAnswerSubmitted hide it.
        submitButton.visibility = VISIBLE
        submitButton.isEnabled = completed
    }

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }

    fun setSubmitted() {
        progressText.setText(R.string.SURVEY_SUBMITTED)
        submitButton.visibility = GONE
    }

    fun setViewAnswerSubmitted(score: Int?, possiblePoints: Int?) {
        progressText.text = context.getString(R.string.SURVEY_SHOW_SCORE, score, possiblePoints)
        submitButton.visibility = GONE
    }
}
