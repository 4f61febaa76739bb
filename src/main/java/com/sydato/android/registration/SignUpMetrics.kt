/*
 * Tracks the acceptance of terms, with the sign-up flow's enum name, for example EMAIL, as the
 * flow property.
 */
package com.sydato.android.registration

import com.sydato.analytics.DefaultMetrics
import com.sydato.analytics.TrackerEventBuilder

class SignUpMetrics(private val metrics: DefaultMetrics) {

    enum class SignUpFlow { EMAIL }

    fun onTermsAccepted(flow: SignUpFlow) =
            metrics.track(TrackerEventBuilder().setEvent("SignUpTermsAccepted").addProperty("flow", flow.name).build())
}
