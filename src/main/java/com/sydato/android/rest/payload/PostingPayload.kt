package com.sydato.android.rest.payload

import com.sydato.models.NaturalKey

/** A new comment on the object of [contentType] and [objectId], with an image when [imageUrl] is set. */
class PostingPayload(val productIdentifier: String, val contentType: NaturalKey.ContentType, val objectId: Int,
                     val text: String, val userId: Int, val imageUrl: String?)
