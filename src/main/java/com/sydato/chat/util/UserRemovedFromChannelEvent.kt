package com.sydato.chat.util

/** Posted on the default EventBus when the signed-in user is removed from a channel. */
class UserRemovedFromChannelEvent(val channelSid: String)
