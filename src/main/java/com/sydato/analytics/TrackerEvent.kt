package com.sydato.analytics

/** An analytics event: a name and its properties. */
class TrackerEvent(val name: String) {

    val properties = LinkedHashMap<String, Any?>()

    fun addProperty(key: String, value: Any?): TrackerEvent {
        properties[key] = value
        return this
    }

    override fun toString() = "$name $properties"
}
