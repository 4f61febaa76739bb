/*
 * Holds one ViewStateEnum value and answers which parts of the screen show for it. The footer and
 * the question cards share the three question states, and each other part matches exactly one
 * state.
 */
package com.sydato.survey.view

/** What the survey screen is showing; each change is told to the listener, which sets every part of the screen from it. */
class SurveyViewState {

    /**
     * Null before the first setState, and then every should method returns false.
     */
    private var state: ViewStateEnum? = null
    private var listener: ViewStateChangedListener? = null

    fun setListener(listener: ViewStateChangedListener) {
        this.listener = listener
    }

    fun getState(): ViewStateEnum? = state

    /**
     * Notifies even when the state is unchanged; refresh notifies without any change at all.
     */
    fun setState(state: ViewStateEnum) {
        this.state = state
        refresh()
    }

    fun refresh() {
        listener?.onViewStateChanged()
    }

    private fun isShowingQuestions() = state == ViewStateEnum.IN_PROGRESS || state == ViewStateEnum.VIEWING_ANSWERS ||
            state == ViewStateEnum.VIEWING_CORRECT_ANSWERS

    fun shouldShowFooter() = isShowingQuestions()

    fun shouldShowQuestionCards() = isShowingQuestions()

    fun shouldShowLoadingOverlay() = state == ViewStateEnum.LOADING

    fun shouldShowSubmittedCard() = state == ViewStateEnum.SUBMITTED

    fun shouldShowDisabledCard() = state == ViewStateEnum.SUBMISSIONS_DISABLED

    fun shouldShowUnknownErrorState() = state == ViewStateEnum.UNKNOWN_ERROR

    fun shouldShowLoginEmptyState() = state == ViewStateEnum.UNAUTHORIZED

    fun shouldShowOutdatedDialog() = state == ViewStateEnum.OUTDATED

    enum class ViewStateEnum {
        UNKNOWN_ERROR, LOADING, VIEWING_ANSWERS, VIEWING_CORRECT_ANSWERS, IN_PROGRESS, OUTDATED, SUBMISSIONS_DISABLED, SUBMITTED, UNAUTHORIZED
    }

    interface ViewStateChangedListener {
        fun onViewStateChanged()
    }
}
