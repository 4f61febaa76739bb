package com.sydato.ui.ui

import android.view.View
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in a field of its own and pushed to a view on each write; reads give the
 * stored value (at first [default]), not what the view holds.
 */
class BackedViewProperty<V : View, T>(
        private val viewInitializer: () -> V,
        private val backedPropertySetter: (V, T) -> Unit,
        default: T
) : ReadWriteProperty<Any?, T> {

    private var value: T = default

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
        backedPropertySetter(viewInitializer(), value)
    }
}
