package com.sydato.attendees

/** Posted on the default EventBus to let the user change their visibility in the attendees list ([enabled]) or not. */
class TogglePublicVisibilityEvent(val enabled: Boolean)
