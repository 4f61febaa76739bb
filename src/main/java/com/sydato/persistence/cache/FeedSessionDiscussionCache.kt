package com.sydato.persistence.cache

import android.content.Context

/** The discussion of one session of a guide, kept as the feed is. */
class FeedSessionDiscussionCache(context: Context, productIdentifier: String, sessionId: Long) :
        FeedCache(context, "$productIdentifier.session.$sessionId")
