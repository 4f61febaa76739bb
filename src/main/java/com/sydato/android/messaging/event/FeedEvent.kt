package com.sydato.android.messaging.event

/** A change to a feed card or a comment ([feedItem]), posted on the default EventBus. */
class FeedEvent(val feedItem: Any?, val eventType: EventType) {

    enum class EventType { LIKED, UNLIKED, DELETED, UPDATED_POST }
}
