package com.sydato.chat.util

import java.io.File

/** A photo being sent, shown in the conversation until the chat service takes it. */
class PhotoUploadInProgress(val file: File)
