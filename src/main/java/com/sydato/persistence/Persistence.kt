package com.sydato.persistence

import com.sydato.android.SydatoApplication
import com.sydato.persistence.guide.DaoSession
import com.sydato.persistence.guideset.GuideSet

object Persistence {

    /** The database sessions of the downloaded guides, by guide id. */
    @JvmField
    val GUIDE_SESSION = GuideSessions()

    class GuideSessions {
        fun get(guideId: Long): DaoSession =
                GuideSet.get().getDownloadedWithId(guideId.toInt())!!.getDatabase(SydatoApplication.context).getSession()
    }
}
