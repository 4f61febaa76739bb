/*
 * Collects a name and properties, then copies them into a fresh TrackerEvent on build, so later
 * builder calls don't change events already built; a key added twice keeps its last value.
 */
package com.sydato.analytics

class TrackerEventBuilder {

    private var name = ""
    private val properties = LinkedHashMap<String, Any?>()

    fun setEvent(name: String): TrackerEventBuilder {
        this.name = name
        return this
    }

    fun addProperty(key: String, value: Any?): TrackerEventBuilder {
        properties[key] = value
        return this
    }

    fun build(): TrackerEvent = TrackerEvent(name).also { it.properties.putAll(properties) }
}
