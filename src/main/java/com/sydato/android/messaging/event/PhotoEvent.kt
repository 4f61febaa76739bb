package com.sydato.android.messaging.event

/** A change to an album photo, posted on the default EventBus: uploaded, failed to upload or deleted. */
class PhotoEvent(val photoId: Int, val albumId: Int, val eventType: EventType) {

    enum class EventType { UPLOAD_SUCCESS, UPLOAD_FAILURE, DELETED }
}
