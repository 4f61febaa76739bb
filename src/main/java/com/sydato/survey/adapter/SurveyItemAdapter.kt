/*
 * Lays out the survey's cards in a RecyclerView: an optional description card first, then one card
 * per question view model. A question's view type is the index of its type among viewModelMap's
 * keys, which onCreateViewHolder maps back to the factory that builds the view; the description
 * uses the reserved type -1.
 */
package com.sydato.survey.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sydato.survey.model.UserAnswer
import com.sydato.survey.view.DescriptionView
import com.sydato.survey.view.SurveyItemView
import com.sydato.survey.view.SurveyItemViewModel

/**
 * The survey's cards: its description, if any, then one per question, each made by the item view
 * [viewModelMap] names for its type. With [enabled] false the answers cannot be changed.
 */
class SurveyItemAdapter(
        private val description: String?,
        private val itemViewModels: List<SurveyItemViewModel>,
        private val viewModelMap: Map<String, (Context) -> SurveyItemView<SurveyItemViewModel>>,
        private val enabled: Boolean,
        private val listener: Listener
) : RecyclerView.Adapter<SurveyItemAdapter.Holder>() {

    private val types = viewModelMap.keys.toList()
    /**
     * A null or empty description shows no card, and every question position shifts by this
     * offset.
     */
    private val offset = if (description.isNullOrEmpty()) 0 else 1

    val questionCount: Int
        get() = itemViewModels.size

    override fun getItemCount() = offset + questionCount

    /**
     * With a description and three questions there are four items: position 0 is the description
     * and position 3 binds itemViewModels[2].
     */
    override fun getItemViewType(position: Int) =
            if (position < offset) DESCRIPTION else types.indexOf(itemViewModels[position - offset].question.type)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = if (viewType == DESCRIPTION) DescriptionView(parent.context) else viewModelMap.getValue(types[viewType])(parent.context)
        // Every card gets the full width and its own height, whatever the factory set.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(view)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (position < offset) {
            (holder.itemView as DescriptionView).bind(description!!, enabled, listener)
        } else {
            (holder.itemView as SurveyItemView<SurveyItemViewModel>).bind(itemViewModels[position - offset], enabled, listener)
        }
    }

    class Holder(view: SurveyItemView<*>) : RecyclerView.ViewHolder(view)

    fun interface Listener {
        fun onAnswerChanged(answer: UserAnswer)
    }

    private companion object {
        const val DESCRIPTION = -1
    }
}
