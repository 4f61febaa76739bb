/*
 * Server replies come back as closures passed to deliver, which runs them at once while started or
 * queues them in held until onStart. onSurveyLoaded picks what the view shows and records the
 * survey, the reviewing flag and any shown answer keys. refreshQuestions and refreshProgress later
 * read these. Answers from the cards arrive through onAnswerChanged, are kept by the interactor
 * and update the footer count.
 */
package com.sydato.survey.presenter

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.sydato.survey.adapter.SurveyItemAdapter
import com.sydato.survey.interactor.SurveyInteractor
import com.sydato.survey.metrics.SurveyMetrics
import com.sydato.survey.model.AnswerKey
import com.sydato.survey.model.SurveyData
import com.sydato.survey.model.UserAnswer
import com.sydato.survey.model.question.Question
import com.sydato.survey.view.ChoiceQuestionView
import com.sydato.survey.view.SurveyItemView
import com.sydato.survey.view.SurveyItemViewModel
import com.sydato.survey.view.TextQuestionView
import com.sydato.ui.ui.recyclerview.GuidebookRecyclerView
import retrofit2.Response
import java.net.HttpURLConnection.HTTP_CONFLICT
import java.net.HttpURLConnection.HTTP_FORBIDDEN
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED

/**
 * Loads the survey and submits the answers through the interactor, keeps each answer as it is
 * given, and tells the [view] what to show. Replies that arrive while the view is stopped are
 * handed over at the next [onStart].
 */
class SurveyPresenter(private val view: View, private val surveyId: Int, private val metrics: SurveyMetrics,
                      private val interactor: SurveyInteractor) : SurveyItemAdapter.Listener {

    /**
     * Null until a load returns a body, and submitSurvey, refreshProgress and refreshQuestions do
     * nothing while it is null. A successful submit replaces it with the server's reply.
     */
    var surveyData: SurveyData? = null
        private set

    /** The item view that shows each type of question; questions of other types are left out. */
    val viewModelMap: Map<String, (Context) -> SurveyItemView<SurveyItemViewModel>> =
            mapOf(Question.TYPE_CHOICE to ::ChoiceQuestionView, Question.TYPE_TEXT to ::TextQuestionView)

    private var recyclerView: GuidebookRecyclerView? = null
    private var productIdentifier = ""
    private var spaceUid = ""

    /** Whether the submitted answers are shown read-only (rather than answers being given). */
    private var reviewing = false
    /**
     * Set only when the answer key was asked for; while it is null, the cards show no right
     * answers.
     */
    private var shownAnswerKeys: List<AnswerKey>? = null

    private var started = false
    private val held = ArrayList<() -> Unit>()

    /**
     * Each start counts another view. The held list is copied and cleared before the replies run,
     * so each held reply runs once.
     */
    fun onStart() {
        started = true
        metrics.surveyViewed(surveyId)
        val replies = held.toList()
        held.clear()
        replies.forEach { it() }
    }

    fun onStop() {
        started = false
    }

    fun setRecyclerView(recyclerView: GuidebookRecyclerView) {
        this.recyclerView = recyclerView
    }

    /**
     * Loads the survey: a signed-out user is unauthorized. Submitted, it shows the submitted state
     * unless [viewAnswers] (the submitted answers) or [viewAnswersKey] (with the answer key) is asked
     * for; not yet submitted, the questions with the answers kept on the device, if submissions are
     * open. [forceReload] drops the kept answers first.
     */
    fun getSurvey(productIdentifier: String, spaceUid: String, surveyId: Int, isLoggedIn: Boolean, forceReload: Boolean,
                  viewAnswers: Boolean, viewAnswersKey: Boolean) {
        if (!isLoggedIn) {
            view.setUserUnauthorized()
            return
        }
        this.productIdentifier = productIdentifier
        this.spaceUid = spaceUid
        interactor.getSurvey(productIdentifier, spaceUid, surveyId, forceReload) { response ->
            deliver { onSurveyLoaded(response, viewAnswers, viewAnswersKey) }
        }
    }

    private fun onSurveyLoaded(response: Response<SurveyData>?, viewAnswers: Boolean, viewAnswersKey: Boolean) {
        val data = response?.body()
        // The 401 check comes before the body check, because a 401 reply has no body and would
        // otherwise show the generic error. A null response, meaning the server was not reached,
        // ends in onError.
        if (response?.code() == HTTP_UNAUTHORIZED) return view.setUserUnauthorized()
        if (data == null) return view.onError()
        surveyData = data
        // Asking for the key always reviews. Viewing answers reviews only under the single rule,
        // so with rule "multiple" the flag stays false and refreshQuestions shows the answers kept
        // on the device.
        reviewing = viewAnswersKey || (viewAnswers && data.submissionRuleType == SurveyData.SubmissionRuleType.SINGLE.type)
        shownAnswerKeys = if (viewAnswersKey) data.answerKeys else null
        // Branch order matters: an explicit request to view wins over the submitted state. A null
        // submissionsEnabled counts as open, so only an explicit false shows the disabled card.
        when {
            viewAnswers || viewAnswersKey ->
                view.populateSurvey(data.questions, data.userAnswers, shownAnswerKeys, viewAnswers, viewAnswersKey)
            data.userAnswers != null -> view.setSubmitted()
            data.submissionsEnabled == false -> view.setSubmissionsDisabled(false)
            else -> view.populateSurvey(data.questions, interactor.answers, null, false, false)
        }
    }

    fun submitSurvey(context: Context) {
        val data = surveyData ?: return
        // The keyboard is hidden through the recycler view's window token, so it stays up if
        // setRecyclerView was never called.
        recyclerView?.let {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(it.windowToken, 0)
        }
        // The version loaded earlier is sent with the answers. If the survey has changed since
        // then, the reply is 409 and the outdated state is shown.
        interactor.submit(productIdentifier, spaceUid, surveyId, data.version) { response ->
            deliver { onSubmitted(response) }
        }
    }

    private fun onSubmitted(response: Response<SurveyData>?) {
        // A null response has no code, so it falls to the else branch, and with no body it shows
        // the error.
        when (response?.code()) {
            HTTP_UNAUTHORIZED -> view.setUserUnauthorized()
            HTTP_FORBIDDEN -> view.setSubmissionsDisabled(true)
            HTTP_CONFLICT -> view.setOutdated()
            else -> {
                val data = response?.body() ?: return view.onError()
                surveyData = data
                metrics.surveySubmitted(surveyId)
                view.setSubmitted()
            }
        }
    }

    fun refreshProgress() {
        // Only questions whose type has a card are counted. With three such questions, two
        // answered and the third required but unanswered, the footer gets 2 and false. Blank
        // answers are not stored, so they never count.
        val questions = surveyData?.questions?.filter { it.type in viewModelMap } ?: return
        val answered = interactor.answers.map { it.questionId }.toSet()
        view.refreshFooter(questions.count { it.id in answered }, questions.all { !it.required || it.id in answered })
    }

    fun refreshQuestions() {
        val data = surveyData ?: return
        // While reviewing, the cards show the submitted answers from the server rather than those
        // kept on the device.
        val answers = if (reviewing) data.userAnswers.orEmpty() else interactor.answers
        view.refreshQuestions(data.questions, answers, shownAnswerKeys.orEmpty())
    }

    fun saveAnswers(answers: List<UserAnswer>) = interactor.saveAnswers(answers)

    /**
     * Each card takes the first answer and the first key whose question ID matches; with no match,
     * that value is null.
     */
    fun getDataSet(questions: List<Question>, userAnswers: List<UserAnswer>?, answerKeys: List<AnswerKey>?): List<SurveyItemViewModel> =
            questions.filter { it.type in viewModelMap }.map { question ->
                SurveyItemViewModel(question, userAnswers?.find { it.questionId == question.id }?.value,
                        answerKeys?.find { it.questionId == question.id }?.answer)
            }

    override fun onAnswerChanged(answer: UserAnswer) {
        interactor.saveAnswer(answer)
        refreshProgress()
    }

    private fun deliver(reply: () -> Unit) {
        if (started) reply() else held.add(reply)
    }

    interface View {
        fun onError()
        fun populateSurvey(questions: List<Question>, userAnswers: List<UserAnswer>?, answerKeys: List<AnswerKey>?,
                           showingAnswers: Boolean, showingAnswerKey: Boolean)
        fun refreshFooter(position: Int, completed: Boolean)
        fun refreshQuestions(questions: List<Question>, userAnswers: List<UserAnswer>, answerKeys: List<AnswerKey>)
        fun setOutdated()
        fun setSubmissionsDisabled(showDialog: Boolean)
        fun setSubmitted()
        fun setUserUnauthorized()
    }
}
