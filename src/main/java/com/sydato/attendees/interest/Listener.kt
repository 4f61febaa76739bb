package com.sydato.attendees.interest

import com.sydato.models.Interest

/** Hears the interests InterestHelper loaded, on the main thread. */
interface Listener {
    fun onInterestDataFetched(data: List<Interest>)
}
