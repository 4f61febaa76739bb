package com.sydato.android.messaging.event

/** Posted on the default EventBus when a like has been sent to the server. */
class LikeSyncCompleted
