/*
 * A named analytics event whose properties keep insertion order and are added by chaining.
 */
package com.sydato.analytics

class TrackerEvent(val name: String) {

    val properties = LinkedHashMap<String, Any?>()

    fun addProperty(key: String, value: Any?): TrackerEvent {
        properties[key] = value
        return this
    }

    override fun toString() = "$name $properties"
}
