package com.sydato.chat.util

import com.sydato.analytics.DefaultMetrics

/** The chat's analytics tracker. */
class AnalyticsTrackerMetrics : DefaultMetrics()
