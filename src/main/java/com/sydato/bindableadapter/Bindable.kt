package com.sydato.bindableadapter

/** A view that shows one object of a list. */
interface Bindable<T> {
    fun bindObject(obj: T)
}
