/*
 * Question cards built on SurveyItemView. bind fills the title and the answer widget from a view
 * model. Each answer given is written back to the model and passed to the adapter listener as a
 * UserAnswer. Because a card can be rebound to another item, bind first clears what the previous
 * item left.
 */
package com.sydato.survey.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import com.sydato.module_common.util.SoftKeyboardHelper
import com.sydato.survey.adapter.SurveyItemAdapter
import com.sydato.survey.model.UserAnswer

/**
 * Shows the given text as the title only.
 */
class DescriptionView(context: Context) : SurveyItemView<String>(context) {

    override fun bind(item: String, enabled: Boolean, listener: SurveyItemAdapter.Listener) {
        title.text = item
    }
}

/** A question answered with one of its choices; with the right answer shown it marks it ✓, and a wrong one given ✗. */
class ChoiceQuestionView(context: Context) : SurveyItemView<SurveyItemViewModel>(context) {

    private val choices = RadioGroup(context).also { addView(it) }

    override fun bind(item: SurveyItemViewModel, enabled: Boolean, listener: SurveyItemAdapter.Listener) {
        title.text = item.question.text
        // The old buttons are removed, since the card may have shown another question before.
        choices.removeAllViews()
        for (choice in item.question.choices.orEmpty()) {
            val button = RadioButton(context)
            button.text = when {
                // The right choice is tested before the given one, so a right answer that was
                // given shows only ✓. With no key, every choice shows plain.
                item.correctAnswer == null -> choice
                choice == item.correctAnswer -> "$choice ✓"
                choice == item.answer -> "$choice ✗"
                else -> choice
            }
            // Showing the answer key always locks the choices, whatever enabled says.
            button.isEnabled = enabled && item.correctAnswer == null
            choices.addView(button)
            button.isChecked = choice == item.answer
            button.setOnClickListener {
                item.answer = choice
                listener.onAnswerChanged(UserAnswer(item.question.id, choice))
            }
        }
    }
}

/** A question answered in words; the keyboard going away ends the editing. */
class TextQuestionView(context: Context) : SurveyItemView<SurveyItemViewModel>(context), SoftKeyboardHelper.Listener {

    private val text = EditText(context).also { addView(it) }
    private var watcher: TextWatcher? = null

    override fun bind(item: SurveyItemViewModel, enabled: Boolean, listener: SurveyItemAdapter.Listener) {
        title.text = item.question.text
        // The old watcher is removed before setText. Otherwise loading this item's text would fire
        // the previous item's watcher and save the text under that item's question.
        text.removeTextChangedListener(watcher)
        text.setText(item.answer)
        text.isEnabled = enabled
        watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
            // Every edit is saved, so clearing the field saves a blank answer.
            override fun afterTextChanged(s: Editable) {
                item.answer = s.toString()
                listener.onAnswerChanged(UserAnswer(item.question.id, s.toString()))
            }
        }
        text.addTextChangedListener(watcher)
    }

    override fun onKeyboardDeployed() = Unit

    override fun onKeyboardDismissed() = text.clearFocus()
}
