package com.sydato.android.registration

import com.sydato.analytics.DefaultMetrics
import com.sydato.analytics.TrackerEventBuilder

/** The sign-up steps' metrics. */
class SignUpMetrics(private val metrics: DefaultMetrics) {

    /** How the user signs up. */
    enum class SignUpFlow { EMAIL }

    fun onTermsAccepted(flow: SignUpFlow) =
            metrics.track(TrackerEventBuilder().setEvent("SignUpTermsAccepted").addProperty("flow", flow.name).build())
}
