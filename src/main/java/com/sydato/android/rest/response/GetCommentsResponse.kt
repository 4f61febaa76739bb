/*
 * The list and each of its entries may be null.
 */
package com.sydato.android.rest.response

import com.sydato.models.feed.card.Comment

class GetCommentsResponse(val comments: MutableList<Comment?>?)
