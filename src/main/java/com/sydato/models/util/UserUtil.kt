/*
 * Builds a person's display name from an optional first and last name.
 */
package com.sydato.models.util

import android.content.Context

object UserUtil {

    /** "First Last", leaving out a missing part. */
    @JvmStatic
    fun getName(firstName: String?, lastName: String?): String =
            listOfNotNull(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")

    /**
     * The context is unused; the result is the same as the two-argument form.
     */
    @JvmStatic
    fun getName(context: Context?, firstName: String?, lastName: String?): String = getName(firstName, lastName)
}
