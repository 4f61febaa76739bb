/*
 * Checks SurveyFragment inside ContainerActivity against the test server, with the demo guide
 * downloaded and Anna signed in before each test. open builds a survey screen from an intent
 * naming the survey and the guide object it is about, then waits until a given text is shown.
 * views, text and shown search the whole window tree for TextViews by exact text. Controllers are
 * kept in opened, so tearDown can destroy any still open.
 */
package com.sydato.survey

import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sydato.android.DEMO_GUIDE_ID
import com.sydato.android.TestServer
import com.sydato.android.app.activity.guide.container.ContainerActivity
import com.sydato.android.awaitMainLooper
import com.sydato.android.downloadGuide
import com.sydato.android.signIn
import com.sydato.android.signOut
import com.sydato.util.eventbus.CurrentUserUpdatedEvent
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The h1000dp qualifier gives a tall screen, because RecyclerView creates views only for rows that
 * fit and the text lookups see only created views.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class SurveyFragmentTest {

    /**
     * The returned server is also asked for submissions and told to change surveys.
     */
    private val server = TestServer.start()
    private val opened = ArrayList<ActivityController<ContainerActivity>>()

    @Before
    fun setUp() {
        downloadGuide(DEMO_GUIDE_ID)
        signIn("anna@example.com", "anna-password")
    }

    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() }
        signOut()
    }

    /** Opens the survey about the guide object [objectId] (each test its own, so the server holds no earlier submission). */
    private fun open(surveyId: Int, objectId: Int, loaded: String? = "Submit"): ContainerActivity {
        val args = Bundle().apply { putString("id", "$surveyId"); putString("content_type", "guide"); putString("object_id", "$objectId") }
        val intent = ContainerActivity.getIntent(RuntimeEnvironment.getApplication(), DEMO_GUIDE_ID.toLong(), SurveyFragment::class.java, args)
        val controller = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup()
        opened.add(controller)
        // With loaded set to null, the caller waits for its own state, such as a disabled or error
        // view.
        if (loaded != null) awaitMainLooper { controller.get().shown(loaded) }
        return controller.get()
    }

    /**
     * Removing the controller from opened keeps tearDown from destroying it a second time.
     */
    private fun close(activity: ContainerActivity) = opened.first { it.get() == activity }.also { opened.remove(it) }.pause().stop().destroy()

    private fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Throws when no TextView matches; a RadioButton is found by its label this way.
     */
    private fun ContainerActivity.text(text: String) = views(window.decorView).filterIsInstance<TextView>().first { it.text.toString() == text }

    /**
     * Unlike text, this also requires the view to be shown, so views that exist but are hidden do
     * not count.
     */
    private fun ContainerActivity.shown(text: String) = views(window.decorView).any { it is TextView && it.text.toString() == text && it.isShown }

    private fun ContainerActivity.submitAndAwait(state: Int) {
        text("Submit").performClick()
        awaitMainLooper { findViewById<View>(state).isShown }
    }

    @Test
    fun takesTheSurveyKeepingAnswersOnTheDeviceThenSubmitsThem() {
        val first = open(1, 101)
        // Submit stays disabled until the choice question is answered.
        assertFalse(first.text("Submit").isEnabled)
        first.text("Fine").performClick()
        assertTrue(first.shown("1 of 2 answered"))
        assertTrue("the text question is optional", first.text("Submit").isEnabled)
        // Restored in a new process (a new fragment, its saved state), it loads again.
        val state = Bundle().also { opened.last().saveInstanceState(it) }
        // Built from the first activity's saved state, as after process death, the new fragment
        // loads the survey again and still shows the saved answer.
        val restored = Robolectric.buildActivity(ContainerActivity::class.java, first.intent).setup(state).also { opened.add(it) }.get()
        awaitMainLooper { restored.shown("1 of 2 answered") }
        close(first)

        val again = open(1, 101)
        // Opening the same survey and object again shows the answer kept on the device.
        assertTrue((again.text("Fine") as RadioButton).isChecked)
        views(again.window.decorView).filterIsInstance<EditText>().single().setText("More coffee")
        assertTrue(again.shown("2 of 2 answered"))
        again.submitAndAwait(R.id.submittedCard)
        assertEquals(listOf("1=Fine", "2=More coffee"), server.submission(1, 1, "guide", 101))
    }

    @Test
    fun showsTheScoreRoundedUpThenTheAnswersReadOnlyAndTheAnswerKey() {
        val activity = open(2, 102)
        listOf("Oslo", "Two", "Cobol").forEach { activity.text(it).performClick() }
        activity.submitAndAwait(R.id.submittedCard)
        // 1 of 3 correct is shown rounded up, not to the nearest whole percent.
        assertTrue("1 of 3 is 33.3%", activity.shown("You scored 1 of 3 (34%)."))
        assertTrue(activity.text("View the answer key").isShown)

        activity.text("View your response").performClick()
        awaitMainLooper { activity.shown("Submitted") }
        val oslo = activity.text("Oslo") as RadioButton
        assertTrue(oslo.isChecked && !oslo.isEnabled)
        // The read-only response keeps the choices checked, disables them, and dims the question
        // list to half opacity.
        assertEquals(0.5f, activity.findViewById<View>(R.id.questionRecyclerViewContainer).alpha)
        close(activity)

        val again = open(2, 102, "View the answer key")
        again.text("View the answer key").performClick()
        awaitMainLooper { again.shown("You scored 1 of 3") }
        // The key marks each option, including the correct option Three that was not chosen.
        assertTrue(again.shown("Oslo ✓") && again.shown("Two ✗") && again.shown("Three ✓") && again.shown("Cobol ✗"))
    }

    @Test
    fun editsOrRetakesAsTheSubmissionRuleAllows() {
        val revisable = open(3, 103)
        revisable.text("Yes").performClick()
        revisable.submitAndAwait(R.id.submittedCard)
        // After submitting this survey the secondary button stays hidden, and editing goes through
        // "Edit your response".
        assertFalse(revisable.findViewById<View>(R.id.secondaryButton).isShown)
        revisable.text("Edit your response").performClick()
        awaitMainLooper { revisable.shown("1 of 1 answered") }
        assertTrue((revisable.text("Yes") as RadioButton).isChecked)
        revisable.text("No").performClick()
        revisable.submitAndAwait(R.id.submittedCard)
        // The edit replaces the first answer, so the server holds only 1=No.
        assertEquals(listOf("1=No"), server.submission(1, 3, "guide", 103))

        val multiple = open(1, 104)
        multiple.text("Good").performClick()
        multiple.submitAndAwait(R.id.submittedCard)
        // Survey 1 can be taken again, and the retake starts with nothing checked.
        multiple.text("Take it again").performClick()
        awaitMainLooper { multiple.shown("0 of 2 answered") }
        assertFalse((multiple.text("Good") as RadioButton).isChecked)
    }

    @Test
    fun anOutdatedSurveyReloadsAndAClosedOneIsDisabled() {
        val activity = open(4, 105)
        activity.text("Pizza").performClick()
        // Publishing a new version after answering makes the submit show a dialog, whose button
        // reloads the survey with its answers cleared.
        server.publishNewSurveyVersion(4)
        activity.text("Submit").performClick()
        awaitMainLooper { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.button).performClick()
        awaitMainLooper { activity.shown("0 of 1 answered") }

        activity.text("Salad").performClick()
        server.closeSurvey(4)
        activity.submitAndAwait(R.id.disabledCard)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Submissions closed", dialog.findViewById<TextView>(R.id.title).text.toString())
        dialog.findViewById<View>(R.id.button).performClick()
        assertFalse(dialog.isShowing)

        // After the reset, getLatestAlertDialog is null, so the last check shows that reopening a
        // closed survey shows the disabled card without a dialog.
        ShadowAlertDialog.reset()
        val reopened = open(4, 106, null)
        awaitMainLooper { reopened.findViewById<View>(R.id.disabledCard).isShown }
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun aSignedOutUserIsAskedToLogInAndSigningInReloads() {
        signOut()
        val activity = open(1, 107, "Log In")
        activity.text("Log In").performClick()
        assertEquals(Uri.parse("gb://profile"), shadowOf(activity).nextStartedActivity.data)

        signIn("anna@example.com", "anna-password")
        // The user-changed event makes the open screen load the survey now that Anna is signed in.
        EventBus.getDefault().post(CurrentUserUpdatedEvent())
        awaitMainLooper { activity.shown("How was the day?") }
    }

    @Test
    fun anUnknownSurveyIsAnError() {
        val activity = open(99, 108, null)
        awaitMainLooper { activity.findViewById<View>(R.id.unknownErrorState).isShown }
    }

    @Test
    @Config(qualifiers = "+xxhdpi")
    fun cardsAreSpacedByTheMarginInPixelsOnce() {
        val list = open(1, 109).findViewById<RecyclerView>(R.id.questionRecyclerView)
        ShadowLooper.idleMainLooper()
        // At xxhdpi one dp is three pixels, so the expected 24 px top decoration equals 8 dp.
        assertEquals(24, list.layoutManager!!.getTopDecorationHeight(list.getChildAt(0)))
    }
}
