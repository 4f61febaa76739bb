/*
 * Builds the terms and privacy links by appending fixed paths to the configured API host.
 */
package com.sydato.android.registration

import android.content.Context
import com.sydato.rest.Settings

fun getTermsOfServiceUrl(context: Context): String = Settings.getAPIHost(context) + "legal/terms-of-service"

fun getPrivacyPolicyUrl(context: Context): String = Settings.getAPIHost(context) + "legal/privacy-policy"
