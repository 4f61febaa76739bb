/*
 * Loads a guide tour by its id from the given guide database session.
 */
package com.sydato.persistence

import com.sydato.persistence.guide.DaoSession
import com.sydato.persistence.guide.GuideTour

class TourPersistence(private val session: DaoSession) {

    fun getGuideTour(tourId: Long): GuideTour = session.guideTourDao.load(tourId)
}
