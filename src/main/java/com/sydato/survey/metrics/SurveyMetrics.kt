/*
 * Sends named analytics events that carry the survey ID, each tracked under
 * GlobalsUtil.GUIDE_OWNER_ID, and both public methods go through one private helper.
 */
package com.sydato.survey.metrics

import com.sydato.analytics.AnalyticsTrackerUtil
import com.sydato.analytics.TrackerEvent
import com.sydato.persistence.util.GlobalsUtil

class SurveyMetrics {

    fun surveyViewed(surveyId: Int) = track("survey_viewed", surveyId)

    fun surveySubmitted(surveyId: Int) = track("survey_submitted", surveyId)

    private fun track(name: String, surveyId: Int) =
            AnalyticsTrackerUtil.trackEvent(TrackerEvent(name).addProperty("survey_id", surveyId), GlobalsUtil.GUIDE_OWNER_ID)
}
