package com.sydato.chameleon

import kotlin.reflect.KClass

/** Marks a themed view as the stand-in for a standard view class. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ReplacesView(val viewClass: KClass<*>)
