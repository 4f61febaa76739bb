/*
 * Shows one survey and lets the user answer, submit, revise or review it. onCreate wires an API
 * client, an answer persister, metrics and an interactor into a SurveyPresenter and passes this
 * fragment as its View. The presenter reports results through callbacks such as populateSurvey,
 * setSubmitted or onError, and each of them becomes a SurveyViewState state. The fragment is
 * notified of every state change and sets all of its panels from that one state. Because the
 * instance is retained, presenter and viewState outlive view recreation, while binding, adapter
 * and the animations belong to the current view only.
 */
package com.sydato.survey

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sydato.module_common.fragment.ModuleFragment
import com.sydato.module_common.util.FragmentSoftKeyboardHelper
import com.sydato.module_common.util.SoftKeyboardHelper
import com.sydato.persistence.buildType.Build
import com.sydato.persistence.spaces.SpacesManager
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.rest.rest.RetrofitProvider
import com.sydato.survey.adapter.SurveyItemAdapter
import com.sydato.survey.databinding.FragmentSurveyBinding
import com.sydato.survey.interactor.DaoAnswerDbPersister
import com.sydato.survey.interactor.SurveyInteractor
import com.sydato.survey.metrics.SurveyMetrics
import com.sydato.survey.model.AnswerKey
import com.sydato.survey.model.SurveyData
import com.sydato.survey.model.UserAnswer
import com.sydato.survey.model.question.Question
import com.sydato.survey.network.SurveyAPI
import com.sydato.survey.presenter.SurveyPresenter
import com.sydato.survey.view.ProgressFooterInteractionListener
import com.sydato.survey.view.SurveyItemView
import com.sydato.survey.view.SurveyViewState
import com.sydato.ui.component.ComponentButton
import com.sydato.ui.component.SpaceAwareEmptyState
import com.sydato.ui.ui.recyclerview.MarginItemDecoration
import com.sydato.util.eventbus.CurrentUserUpdatedEvent
import com.sydato.util.router.UriLauncher
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.ceil

/**
 * Serves as the presenter's view, the progress footer's submit listener, the soft keyboard
 * listener and the view-state listener, so most entry points are callbacks from those
 * collaborators.
 */
class SurveyFragment : ModuleFragment(), SurveyPresenter.View,
        ProgressFooterInteractionListener, SoftKeyboardHelper.Listener, SurveyViewState.ViewStateChangedListener {

    /**
     * Holds a value only between onCreateView and onDestroyView; callbacks that can arrive without
     * a view must test this field instead of reading binding.
     */
    private var _binding: FragmentSurveyBinding? = null
    /**
     * Throws IllegalStateException when read while no view exists.
     */
    private val binding: FragmentSurveyBinding
        get() = checkNotNull(_binding)

    /**
     * Replaced by a new adapter on every populate or refresh; refreshFooter reads its
     * questionCount, so an adapter must be set before progress is refreshed.
     */
    private lateinit var adapter: SurveyItemAdapter
    private lateinit var presenter: SurveyPresenter

    // Slide animations used to show/hide the progress footer.
    private lateinit var slideIn: Animation
    private lateinit var slideOut: Animation

    /**
     * Created once per fragment instance and, with retainInstance, kept across rotations so its
     * last state can be replayed.
     */
    private val viewState = SurveyViewState()

    /**
     * Arguments are stored as strings; a missing key makes checkNotNull throw.
     */
    private val contentType: String
        get() = checkNotNull(requireArguments().getString(ArgumentIndex.CONTENT_TYPE))

    /**
     * Parsed on every read; a non-numeric string throws NumberFormatException.
     */
    private val objectId: Int
        get() = checkNotNull(requireArguments().getString(ArgumentIndex.OBJECT_ID)).toInt()

    private val surveyId: Int
        get() = checkNotNull(requireArguments().getString(ArgumentIndex.ID)).toInt()

    /**
     * A missing or empty title falls back to the generic survey string.
     */
    private val title: String
        get() = arguments?.getString(ArgumentIndex.TITLE)?.takeIf { it.isNotEmpty() }
                ?: getString(R.string.SURVEY)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Pans the window when the keyboard is displayed.
        val window = this.activity?.window
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // Registration lives in onCreate and is undone in onDestroy, so events can arrive while no
        // view exists; the state is then kept until a view is created.
        EventBus.getDefault().register(this)
        retainInstance = true
        // The listener is attached before the first setState, so no state change is missed.
        viewState.setListener(this)

        val api = RetrofitProvider.newBuilderApi(SurveyAPI::class.java)

        // Answers are persisted per survey id, content type and object id, so the same survey on
        // another object keeps separate answers.
        val answerPersister = DaoAnswerDbPersister(requireContext(), surveyId, contentType, objectId)
        val surveyMetrics = SurveyMetrics()
        val surveyInteractor = SurveyInteractor(api, answerPersister, contentType, objectId)

        // The presenter receives this fragment as its view and the survey id it loads.
        presenter = SurveyPresenter(this, surveyId, surveyMetrics, surveyInteractor)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The avatar menu is added only when login is enabled and no avatar item exists yet, which
        // avoids a duplicate item when the menu already holds one.
        if (Build.isLoginEnabled(context) && menu.findItem(R.id.avatarMenu) == null) {
            inflater.inflate(R.menu.avatar_menu, menu)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSurveyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onError() {
        viewState.setState(SurveyViewState.ViewStateEnum.UNKNOWN_ERROR)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(currentUserUpdatedEvent: CurrentUserUpdatedEvent) {
        // A change of user reloads the survey in answering mode, because which answers and which
        // access rules apply depend on the signed-in user.
        loadSurvey(false, false, false)
    }

    override fun onKeyboardDeployed() {}

    /**
     * The keyboard helper can report after the view is gone, so a missing binding ends the call.
     */
    override fun onKeyboardDismissed() {
        if (_binding == null) {
            return
        }
        // Only visible children are reached; rows outside the screen are not notified.
        for (i in 0 until binding.questionRecyclerView.childCount) {
            val view = binding.questionRecyclerView.getChildAt(i) as SurveyItemView<*>
            if (view is SoftKeyboardHelper.Listener) {
                view.onKeyboardDismissed()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    /**
     * LOADING is set before the request starts, so the overlay covers the form while the
     * submission runs.
     */
    override fun onSubmitButtonClicked() {
        viewState.setState(SurveyViewState.ViewStateEnum.LOADING)
        presenter.submitSurvey(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initProgressFooter()

        // The helper watches the root view and reports keyboard changes to this fragment's
        // listener methods.
        val mSoftKeyboardHelper = FragmentSoftKeyboardHelper(binding.root, this)

        setQuestionListItemDecoration()
        setActionBarTitle(title)
        // Login-required state opens the profile route so the user can sign in.
        binding.loginRequiredState.button.setOnClickListener { requireContext().startActivity(UriLauncher.getIntent("gb://profile", context)) }
        // The primary button reloads the survey in answers mode; the secondary one reloads it with
        // the answer key.
        binding.submittedCard.emptyState.button.setOnClickListener { loadSurvey(false, true, false) }
        binding.submittedCard.emptyState.secondaryButton.setOnClickListener { loadSurvey(false, false, true) }

        // The recycler view is passed to the presenter before any load starts, so results have a
        // list to work with.
        presenter.setRecyclerView(binding.questionRecyclerView)
        // With retainInstance the presenter and view state outlive a rotation. A recreated view
        // only needs the current state replayed, not a new network load; a new instance has none.
        if (savedInstanceState == null || viewState.getState() == null) {
            loadSurvey(false, false, false)
        } else {
            viewState.refresh() // restart viewState listeners after rotation
        }
    }

    /**
     * Every part of the screen is set again on each state change. This keeps panels from different
     * states from showing at the same time. Without a view the state is kept for the next one.
     */
    override fun onViewStateChanged() {
        if (_binding == null) return
        showFooter(viewState.shouldShowFooter())
        showLoadingOverlay(viewState.shouldShowLoadingOverlay())
        showSubmittedCard(viewState.shouldShowSubmittedCard())
        showDisabledCard(viewState.shouldShowDisabledCard())
        showQuestionCards(viewState.shouldShowQuestionCards())
        showUnknownErrorState(viewState.shouldShowUnknownErrorState())
        showLoginEmptyState(viewState.shouldShowLoginEmptyState())
        // Every call with a true flag builds a new dialog, so this flag decides how often the
        // outdated dialog appears.
        showSurveyOutdatedDialog(viewState.shouldShowOutdatedDialog())
    }

    override fun populateSurvey(
        questions: List<Question>,
        userAnswers: List<UserAnswer>?,
        answerKeys: List<AnswerKey>?,
        showingAnswers: Boolean,
        showingAnswerKey: Boolean
    ) {
        // When both flags are true, answers mode wins and the answer key is not shown.
        if (showingAnswers) {
            viewAnswers(questions, userAnswers)
            viewState.setState(SurveyViewState.ViewStateEnum.VIEWING_ANSWERS)
        } else if (showingAnswerKey) {
            viewAnswersKey(questions, userAnswers, answerKeys)
            viewState.setState(SurveyViewState.ViewStateEnum.VIEWING_CORRECT_ANSWERS)
        } else {
            setQuestionAdapter(questions, userAnswers, answerKeys)
            // Progress is refreshed only after the new adapter is set, because the footer reads
            // the adapter's question count.
            presenter.refreshProgress()
            viewState.setState(SurveyViewState.ViewStateEnum.IN_PROGRESS)
        }
    }

    override fun refreshFooter(position: Int, completed: Boolean) {
        // The footer shows the given position out of the current adapter's question count, plus
        // whether the survey is complete.
        binding.progressFooter.show(position, adapter.questionCount, completed)
    }

    override fun refreshQuestions(questions: List<Question>, userAnswers: List<UserAnswer>, answerKeys: List<AnswerKey>) {
        // Unlike populateSurvey, a refresh keeps the current mode and does not change the view
        // state.
        if (viewState.getState() === SurveyViewState.ViewStateEnum.VIEWING_ANSWERS) {
            viewAnswers(questions, userAnswers)
        } else if (viewState.getState() === SurveyViewState.ViewStateEnum.VIEWING_CORRECT_ANSWERS) {
            viewAnswersKey(questions, userAnswers, answerKeys)
        } else {
            setQuestionAdapter(questions, userAnswers, answerKeys)
            presenter.refreshProgress()
        }
    }

    override fun setOutdated() {
        viewState.setState(SurveyViewState.ViewStateEnum.OUTDATED)
    }

    override fun setSubmissionsDisabled(showDialog: Boolean) {
        if (showDialog) {
            // The dialog is optional, while the SUBMISSIONS_DISABLED state is set in either case.
            val alertDialog = AlertDialog.Builder(context).create()
            val dialogView = LayoutInflater.from(context)
                .inflate(R.layout.survey_error_dialog, binding.root, false)
            setDialogContents(
                dialogView,
                R.string.SURVEY_SUBMISSIONS_DISABLED_TITLE,
                R.string.SURVEY_SUBMISSIONS_DISABLED_SUBTITLE_ERROR,
                R.string.OK
            )
            dialogView.findViewById<ComponentButton>(R.id.button)
                .setOnClickListener { alertDialog.dismiss() }
            // The dialog can only be closed with its button, not by back or outside taps.
            alertDialog.setCancelable(false)
            alertDialog.setView(dialogView)
            alertDialog.show()
        }
        viewState.setState(SurveyViewState.ViewStateEnum.SUBMISSIONS_DISABLED)
    }

    override fun setSubmitted() {
        viewState.setState(SurveyViewState.ViewStateEnum.SUBMITTED)
    }

    override fun setUserUnauthorized() {
        viewState.setState(SurveyViewState.ViewStateEnum.UNAUTHORIZED)
    }

    private fun viewAnswers(questions: List<Question>, userAnswers: List<UserAnswer>?) {
        // The rule type string chooses the mode; if it matches none of the three types, no new
        // adapter is built and the current one is set again.
        val submissionRuleType: String? = presenter.surveyData?.submissionRuleType

        // A single-submission survey shows the answers read-only, dimmed to half opacity, with the
        // footer marked as submitted.
        if (submissionRuleType == SurveyData.SubmissionRuleType.SINGLE.type) {
            val description = presenter.surveyData!!.description
            val itemViewModels =
                presenter.getDataSet(questions, userAnswers, null)
            val viewModelMap =
                presenter.viewModelMap

            adapter =
                SurveyItemAdapter(
                    description,
                    itemViewModels,
                    viewModelMap,
                    false,
                    presenter
                )
            binding.questionRecyclerViewContainer.alpha = 0.5f
            binding.progressFooter.setSubmitted()

        } else if (submissionRuleType == SurveyData.SubmissionRuleType.CAN_REVISE_SUBMISSION.type) {
            val description = presenter.surveyData!!.description
            val itemViewModels =
                presenter.getDataSet(questions, userAnswers, null)
            val viewModelMap =
                presenter.viewModelMap

            adapter =
                SurveyItemAdapter(
                    description,
                    itemViewModels,
                    viewModelMap,
                    true,
                    presenter
                )
            // Saving before progress is refreshed lets the footer count the revised answers as
            // already given.
            presenter.saveAnswers(userAnswers!!)
            binding.questionRecyclerViewContainer.alpha = 1.0f
            presenter.refreshProgress()

        } else if (submissionRuleType == SurveyData.SubmissionRuleType.MULTIPLE.type) {
            val description = presenter.surveyData!!.description
            val itemViewModels =
                presenter.getDataSet(questions, null, null)
            val viewModelMap =
                presenter.viewModelMap

            adapter =
                SurveyItemAdapter(
                    description,
                    itemViewModels,
                    viewModelMap,
                    true,
                    presenter
                )
            binding.questionRecyclerViewContainer.alpha = 1.0f
            presenter.refreshProgress()
        }
        binding.questionRecyclerView.adapter = adapter
    }

    private fun viewAnswersKey(questions: List<Question>, userAnswers: List<UserAnswer>?, answerKeys: List<AnswerKey>?) {
        // User answers and answer keys are passed together, so each question can show the given
        // answer next to the correct one.
        val description = presenter.surveyData!!.description
        val itemViewModels = presenter.getDataSet(questions, userAnswers, answerKeys)
        val viewModelMap = presenter.viewModelMap
        adapter = SurveyItemAdapter(description, itemViewModels, viewModelMap, true, presenter)
        binding.questionRecyclerViewContainer.alpha = 1.0f
        // The footer shows the score and possible points instead of progress.
        binding.progressFooter.setViewAnswerSubmitted(presenter.surveyData!!.score, presenter.surveyData!!.possible_points)
        binding.questionRecyclerView.adapter = adapter
    }

    private fun initProgressFooter() {
        // Animations are loaded for each new view, and their listeners change the current footer's
        // visibility.
        slideIn = AnimationUtils.loadAnimation(this.context, R.anim.slide_in_from_bottom)
        slideIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // Noop
            }

            // Visibility changes only when the animation ends, so during a slide the footer keeps
            // its old visibility; showFooter depends on this.
            override fun onAnimationEnd(animation: Animation) {
                // Show footer only after the animation completes.
                binding.progressFooter.show()
            }

            override fun onAnimationRepeat(animation: Animation) {
                // Noop
            }
        })
        slideOut = AnimationUtils.loadAnimation(this.context, R.anim.slide_out_to_bottom)
        slideOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // Noop
            }

            override fun onAnimationEnd(animation: Animation) {
                // Hide footer after the slide out animation completes.
                binding.progressFooter.hide()
            }

            override fun onAnimationRepeat(animation: Animation) {
                // Noop
            }
        })

        // The footer reports its submit button here, which leads to onSubmitButtonClicked.
        binding.progressFooter.setListener(this)
    }

    /**
     * LOADING is set before the request, so the overlay shows until the presenter reports a
     * result.
     */
    private fun loadSurvey(forceReload: Boolean, viewAnswers: Boolean, viewAnswersKey: Boolean) {
        viewState.setState(SurveyViewState.ViewStateEnum.LOADING)
        // The call passes the product id, the current space uid, the survey id and whether a user
        // is signed in, along with the three mode flags.
        presenter.getSurvey(
            guide.productIdentifier,
            SpacesManager.get().currentSpace.uid,
            surveyId,
            GlobalsUtil.CURRENT_USER != null,
            forceReload,
            viewAnswers,
            viewAnswersKey
        )
    }

    // Labels
    private fun setActionBarTitle(title: String) {
        // The cast throws if the host activity is not an AppCompatActivity; a missing action bar
        // is skipped.
        val supportActionBar = (activity as AppCompatActivity).supportActionBar
        supportActionBar?.title = title
    }

    /**
     * Fills the shared error dialog layout with the given string resources for title, subtitle and
     * button.
     */
    private fun setDialogContents(view: View, title: Int, subtitle: Int, button: Int) {
        view.findViewById<TextView>(R.id.title).text = requireContext().getString(title)
        view.findViewById<TextView>(R.id.subtitle).text = requireContext().getString(subtitle)
        view.findViewById<ComponentButton>(R.id.button).text = requireContext().getString(button)
    }

    private fun setQuestionAdapter(
        questions: List<Question>,
        userAnswers: List<UserAnswer>?,
        answerKeys: List<AnswerKey>?
    ) {
        val itemViewModels = presenter.getDataSet(questions, userAnswers, answerKeys)
        val description = presenter.surveyData!!.description
        val viewModelMap = presenter.viewModelMap
        // The true flag builds an editable list, unlike the single-submission answers view.
        adapter = SurveyItemAdapter(description, itemViewModels, viewModelMap, true, presenter)
        binding.questionRecyclerView.adapter = adapter
    }

    // Layout
    private fun setQuestionListItemDecoration() {
        // The dimension is read in px. The same margin is applied above
        // and below each question card.
        val margin = resources.getDimension(R.dimen.base_h_padding_x_tight)
        // A decoration is added on each onViewCreated, and each new view starts with a new
        // recycler view.
        val itemDecoration = MarginItemDecoration(margin, margin, MarginItemDecoration.Orientation.VERTICAL)
        binding.questionRecyclerView.addItemDecoration(itemDecoration)
    }

    private fun showDisabledCard(show: Boolean) {
        binding.disabledCard.root.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showFooter(show: Boolean) {
        val newVisibility = if (show) View.VISIBLE else View.GONE
        // An animation counts as running once it has started and until it has ended.
        val isSlideInAnimating = slideIn.hasStarted() && !slideIn.hasEnded()
        val isSlideOutAnimating = slideOut.hasStarted() && !slideOut.hasEnded()
        val isAnimating = isSlideInAnimating || isSlideOutAnimating
        // Example: the footer is GONE, show is true and no animation runs, so slideIn starts and
        // the footer becomes VISIBLE when it ends. If show turns false while slideIn still runs,
        // the call is ignored and the footer stays visible until a later state change.
        if (binding.progressFooter.visibility != newVisibility && !isAnimating) {
            if (show) {
                binding.progressFooter.startAnimation(slideIn)
            } else {
                binding.progressFooter.startAnimation(slideOut)
            }
        }
    }

    private fun showLoadingOverlay(show: Boolean) {
        binding.loadingOverlaySurveyView.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showLoginEmptyState(show: Boolean) {
        binding.loginRequiredState.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showQuestionCards(show: Boolean) {
        // The presenter is asked to refresh questions every time question cards are shown, before
        // the list becomes visible.
        if (show) presenter.refreshQuestions()
        binding.questionRecyclerView.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showSubmittedCard(show: Boolean) {
        binding.submittedCard.root.visibility = if (show) View.VISIBLE else View.GONE

        if (show) {
            val submissionRuleType = presenter.surveyData?.submissionRuleType
            // RETAKE applies to multiple submissions and to any unknown rule type; single
            // submissions get VIEW and revisable ones EDIT.
            var button = R.string.SURVEY_RESPONSE_RETAKE

            if (submissionRuleType == SurveyData.SubmissionRuleType.SINGLE.type) {
                button = R.string.SURVEY_RESPONSE_VIEW
            } else if (submissionRuleType == SurveyData.SubmissionRuleType.CAN_REVISE_SUBMISSION.type) {
                button = R.string.SURVEY_RESPONSE_EDIT
            }

            val emptyState = binding.submittedCard.root.findViewById<SpaceAwareEmptyState>(R.id.emptyState)
            emptyState.setButtonText(requireContext().getString(button))

            // Example: score 7 of 9 points gives 700 / 9 = 77.8, rounded up to 78, so the subtitle
            // ends with "(78%).".
            if (presenter.surveyData?.isAssessment == true && presenter.surveyData?.showTotalScore == true) {
                emptyState.setSubtitle(
                    requireContext().getString(
                        R.string.SURVEY_SHOW_SCORE,
                        presenter.surveyData?.score,
                        presenter.surveyData?.possible_points
                    ) + " (" +
                            presenter.surveyData?.score?.let { score ->
                                divideToPercent(score, presenter.surveyData?.possible_points)
                            } + "%)."
                )
            }
            // The answer-key button is shown only for assessments with showAnswerKey; otherwise it
            // is hidden again, since the card is reused across loads.
            if (presenter.surveyData?.isAssessment == true && presenter.surveyData?.showAnswerKey == true) {
                emptyState.setViewSecondaryButtonVisible(View.VISIBLE)
            } else {
                emptyState.setViewSecondaryButtonVisible(View.GONE)
            }
        }
    }

    private fun showSurveyOutdatedDialog(show: Boolean) {
        if (show) {
            val alertDialog = AlertDialog.Builder(context).create()

            // Inflated without a parent, so root layout parameters of the dialog layout are
            // ignored.
            val dialogView = LayoutInflater.from(context).inflate(R.layout.survey_error_dialog, null)
            setDialogContents(
                dialogView,
                R.string.SURVEY_RELOAD_TITLE,
                R.string.SURVEY_RELOAD_SUBTITLE,
                R.string.SURVEY_RELOAD_BUTTON_TEXT
            )
            // The reload bypasses any cached survey by forcing a reload in answering mode, then
            // closes the dialog.
            dialogView.findViewById<ComponentButton>(R.id.button).setOnClickListener {
                loadSurvey(true, false, false)
                alertDialog.dismiss()
            }

            alertDialog.setCancelable(false)
            alertDialog.setView(dialogView)
            alertDialog.show()
        }
    }

    private fun showUnknownErrorState(show: Boolean) {
        binding.unknownErrorState.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun divideToPercent(numerator: Int, divideTo: Int?): Int {
        // A null or zero total gives 0 and avoids division by zero; otherwise the percentage is
        // rounded up, so 1 of 3 gives 34.
        return if (divideTo != null && divideTo != 0) {
            ceil((numerator * 100).toDouble() / divideTo).toInt()
        } else {
            0
        }
    }

    /**
     * Keys of the fragment's arguments; every value is read as a string, and ID and OBJECT_ID are
     * parsed to Int.
     */
    interface ArgumentIndex {
        companion object {
            const val TITLE = "title"
            const val ID = "id"
            const val CONTENT_TYPE = "content_type"
            const val OBJECT_ID = "object_id"
        }
    }

}
