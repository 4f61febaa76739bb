/*
 * Offers an Interest as a filter choice; equality follows the wrapped Interest.
 */
package com.sydato.ui.component.filter

import com.sydato.models.Interest

data class InterestFilterItem(val interest: Interest) : FilterItem {
    override val id: Long
        get() = interest.id
    override val name: String
        get() = interest.name
}
