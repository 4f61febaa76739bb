package com.sydato.chat.util

/** A text message being sent, shown in the conversation until the chat service takes it. */
class TextMessageInProgress(val body: String)
