package com.sydato.persistence.updatemanager

import com.sydato.persistence.guide.GuideEvent
import com.sydato.persistence.guide.GuideMenuItem
import com.sydato.persistence.guide.GuideTour
import com.sydato.persistence.guide.GuideTourStop
import com.sydato.persistence.guide.GuideVenue
import com.sydato.persistence.guideset.guide.GuideSummary
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface GuideApi {

    @GET("guides")
    fun getGuides(): Call<List<GuideVersion>>

    @GET("guides/{guideId}")
    fun getGuideData(@Path("guideId") guideId: Int): Call<GuideData>
}

class GuideVersion(val guideId: Int, val version: Int)

/** A guide's data: what is recorded in the guide set, the files of its bundle and its database rows. */
class GuideData(
        val guideId: Int,
        val productIdentifier: String,
        val name: String,
        val version: Int,
        val ownerId: Long,
        val summary: GuideSummary,
        val guide: com.sydato.persistence.guide.Guide,
        /** Bundle path to download URL. */
        val files: Map<String, String>,
        val events: List<GuideEvent>,
        val tours: List<GuideTour>,
        val stops: List<GuideTourStop>,
        val venues: List<GuideVenue>,
        val menuItems: List<GuideMenuItem>,
)
