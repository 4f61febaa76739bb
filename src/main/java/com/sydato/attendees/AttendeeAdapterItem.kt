package com.sydato.attendees

/** A row of an attendees list: what it shows and its view type. */
class AttendeeAdapterItem<T>(val item: T, val viewType: Int)
