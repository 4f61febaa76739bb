package com.sydato.android.registration

import android.content.Context
import com.sydato.rest.Settings

/** The terms of service page, on the app's server. */
fun getTermsOfServiceUrl(context: Context): String = Settings.getAPIHost(context) + "legal/terms-of-service"

/** The privacy policy page, on the app's server. */
fun getPrivacyPolicyUrl(context: Context): String = Settings.getAPIHost(context) + "legal/privacy-policy"
