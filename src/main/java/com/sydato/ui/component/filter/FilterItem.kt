package com.sydato.ui.component.filter

/** A choice of a filter: an id and the name shown for it. */
interface FilterItem {
    val id: Long
    val name: String
}
