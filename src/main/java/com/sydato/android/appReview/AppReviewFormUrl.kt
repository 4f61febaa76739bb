/*
 * The server's review form link; url is null when absent.
 */
package com.sydato.android.appReview

class AppReviewFormUrl(val url: String?)
