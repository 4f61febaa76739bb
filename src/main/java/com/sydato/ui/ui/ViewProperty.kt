package com.sydato.ui.ui

import android.view.View
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property read from and written to a view each time. */
class ViewProperty<V : View, T>(
        private val viewInitializer: () -> V,
        private val getter: (V) -> T,
        private val setter: (V, T) -> Unit
) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = getter(viewInitializer())

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = setter(viewInitializer(), value)
}
