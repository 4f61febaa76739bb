package com.sydato.android

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.support.v4.media.MediaMetadataCompat
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.material.appbar.AppBarLayout
import com.sydato.android.home.search.HomeSearchView
import com.sydato.android.home.search.MyGuidesSearchResultsViewPresenter
import com.sydato.android.home.view.GuideTitleView
import com.sydato.module_common.util.FragmentSoftKeyboardHelper
import com.sydato.ui.component.search.SearchTextField
import com.sydato.analytics.AnalyticsTrackerUtil
import com.sydato.android.app.activity.tour.audio.AudioUtil
import com.sydato.android.databinding.ViewEditSettingsBasicNameBinding
import com.sydato.android.databinding.ViewEditSettingsBasicNameReverseBinding
import com.sydato.android.registration.SignUpMetrics
import com.sydato.android.registration.TermsAgreementView
import com.sydato.android.schedule.picker.ui.DayView
import com.sydato.attendees.util.AttendeeAnalyticsUtil
import com.sydato.attendees.util.SendMessageUtil
import com.sydato.persistence.Persistence
import com.sydato.persistence.TourPersistence
import com.sydato.persistence.guideset.GuideSet
import com.sydato.ui.theme.AppTheme
import com.sydato.ui.themeable.ChameleonGBCompatTextView
import com.sydato.ui.util.AppThemeUtil
import org.joda.time.LocalDate
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The view as a layout inflater leaves it: it calls onFinishInflate once the view is built. */
fun <V : View> inflated(view: V): V = view.also {
    View::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(it)
}

/** The launcher's examples (-Dexample=NAME): each does only the host's part for one library part. */
val examples: Map<String, (Activity) -> View> = mapOf(
        "dayview" to ::dayViewExample,
        "themedtext" to ::themedTextExample,
        "namefields" to ::nameFieldsExample,
        "terms" to ::termsExample,
        "audio" to ::audioExample,
        "homesearch" to ::homeSearchExample,
        "sendmessage" to ::sendMessageExample,
        "attendeeevents" to ::attendeeEventsExample,
)

/**
 * The home screen's search page as its host holds it (back presses, page visibility and the keyboard
 * handed to it), under the my-guides results: the downloaded guides matching the query.
 */
private fun homeSearchExample(activity: Activity): View {
    activity as AppCompatActivity
    activity.supportActionBar?.hide()
    listOf(1, 2).forEach { downloadGuide(it) }
    val page = inflated(HomeSearchView(activity, Robolectric.buildAttributeSet().build()))
    activity.onBackPressedDispatcher.addCallback(activity, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = if (page.onBackPressed()) Unit else activity.finish()
    })
    activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) page.onPageVisible() else if (event == Lifecycle.Event.ON_PAUSE) page.onPageHidden()
    })
    FragmentSoftKeyboardHelper(page, page)
    val myGuides = LinearLayout(activity)
    page.findViewById<SearchTextField>(R.id.searchTextField).addSearchListener(MyGuidesSearchResultsViewPresenter(object : MyGuidesSearchResultsViewPresenter.View {
        override fun setSearchResults(query: String?, displayStateIndicator: Boolean) {
            resetView()
            for (guide in GuideSet.get().getDownloaded().filter { !query.isNullOrEmpty() && it.name.contains(query, ignoreCase = true) }) {
                myGuides.addView(GuideTitleView(activity, null).apply { setUp(guide, page.width) })
            }
        }

        override fun setActiveStateIndicator(active: Boolean) = Unit
        override fun resetView() = myGuides.removeAllViews()
        override fun expandAppBar() = page.findViewById<AppBarLayout>(R.id.searchAppBar).setExpanded(true)
    }))
    return LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        addView(myGuides)
        addView(page, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
    }
}

/** A chat with Ben (2) opened from the demo guide, then from outside a guide: the routes launched. */
private fun sendMessageExample(activity: Activity): View {
    val launched = listOf(DEMO_GUIDE_ID.toLong(), 0L).map { guideId ->
        SendMessageUtil.sendMessage(2, guideId, activity)
        shadowOf(activity).nextStartedActivity.dataString
    }
    return TextView(activity).apply { text = launched.joinToString("\n") }
}

/** The connection and report events as their screens build and track them (to the log). */
private fun attendeeEventsExample(activity: Activity): View {
    val events = listOf(AttendeeAnalyticsUtil.buildConnectionInitiatedEvent("u2", "suggestions_carousel"),
            AttendeeAnalyticsUtil.buildConnectionReciprocatedEvent("u2", "attendee_list", null),
            AttendeeAnalyticsUtil.buildReportUserEvent(3))
    events.forEach { AnalyticsTrackerUtil.trackEvent(it) }
    return TextView(activity).apply { text = events.joinToString("\n") }
}

/** A tour stop's player metadata (the demo guide's first stop), and the device's audio state. */
private fun audioExample(activity: Activity): View {
    downloadGuide(DEMO_GUIDE_ID)
    val session = Persistence.GUIDE_SESSION.get(DEMO_GUIDE_ID.toLong())
    val metadata = AudioUtil.createMediaMetadata(TourPersistence(session), session.guideTourStopDao.load(1L),
            GuideSet.get().getDownloadedWithId(DEMO_GUIDE_ID)!!, null)
    return TextView(activity).apply {
        text = listOf(MediaMetadataCompat.METADATA_KEY_TITLE, MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
                MediaMetadataCompat.METADATA_KEY_AUTHOR).joinToString("\n") { "$it: ${metadata.getString(it)}" } +
                "\nheadset: ${AudioUtil.isHeadsetConnected(activity)}, other audio: ${AudioUtil.isSystemAudioPlaying(activity)}"
    }
}

/** A week of the schedule date picker: today selected, a day out of range, a disabled day. */
private fun dayViewExample(activity: Activity): View {
    val week = LinearLayout(activity)
    val monday = LocalDate(2024, 5, 6)
    val modes = listOf(DayView.Mode.NOT_SELECTED, DayView.Mode.SELECTED, DayView.Mode.NOT_SELECTED_CURRENT_DATE,
            DayView.Mode.NOT_SELECTED, DayView.Mode.NOT_SELECTED_OUT_OF_RANGE, DayView.Mode.DISABLED, DayView.Mode.NOT_SELECTED)
    modes.forEachIndexed { day, mode ->
        val cell = DayView(activity, Robolectric.buildAttributeSet().build())
        cell.applyTheme(AppTheme(activity))
        cell.setDate(monday.plusDays(day), mode, day % 2 == 0)
        week.addView(cell, LinearLayout.LayoutParams(0, 120, 1f))
    }
    return week
}

/** Text views tagged with their Chameleon styles (as the Chameleon inflater does), then themed. */
private fun themedTextExample(activity: Activity): View {
    val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    val styles = mapOf("Text.AppBgd" to R.style.Text_AppBgd, "Text.AppBgd.Sub" to R.style.Text_AppBgd_Sub,
            "section_title" to R.style.section_title, "Text.Banner" to R.style.Text_Banner,
            "Text.Link" to R.style.Text_Link, "Text.Danger.Small" to R.style.Text_Danger_Small)
    for ((name, style) in styles) {
        list.addView(ChameleonGBCompatTextView(activity).apply { text = name; setTag(R.id.chameleon_style, style) })
    }
    list.addView(ChameleonGBCompatTextView(activity).apply { hint = "Text.AppBgd.Row (hint)"; setTag(R.id.chameleon_style, R.style.Text_AppBgd_Row) })
    AppThemeUtil.applyTheme(list, AppTheme(activity))
    return list
}

/** An edit-settings name form: the name fields, then the reverse ones (last name first), filled in. */
private fun nameFieldsExample(activity: Activity): View {
    val form = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    val names = ViewEditSettingsBasicNameBinding.inflate(LayoutInflater.from(activity), form)
    names.firstName?.setText("Ada")
    names.lastName?.setText("Lovelace")
    val reverse = ViewEditSettingsBasicNameReverseBinding.inflate(LayoutInflater.from(activity), form, true)
    reverse.firstName.setText("Grace")
    reverse.lastName.setText("Hopper")
    return form
}

/** The terms step of an e-mail sign-up: Agree or close ends the step. */
private fun termsExample(activity: Activity): View =
        inflated(TermsAgreementView(activity, Robolectric.buildAttributeSet().build())).apply {
            signUpFlow = SignUpMetrics.SignUpFlow.EMAIL
            onAgreementListener = object : TermsAgreementView.Listener {
                override fun onCloseClicked() = activity.finish()
                override fun onAgreeClicked() = activity.finish()
            }
        }
