/*
 * Gives the chat module its own metrics type, adding nothing to DefaultMetrics.
 */
package com.sydato.chat.util

import com.sydato.analytics.DefaultMetrics

class AnalyticsTrackerMetrics : DefaultMetrics()
