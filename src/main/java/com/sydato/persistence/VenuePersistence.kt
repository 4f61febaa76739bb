package com.sydato.persistence

import com.sydato.persistence.guide.DaoSession
import com.sydato.persistence.guide.GuideVenue

class VenuePersistence(private val session: DaoSession?) {

    /** The guide's (first) venue, or null. */
    fun getVenue(): GuideVenue? = session?.guideVenueDao?.queryBuilder()?.limit(1)?.unique()
}
