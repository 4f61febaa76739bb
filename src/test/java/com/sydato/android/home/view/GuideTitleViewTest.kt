/*
 * Downloads the demo guide, sets a GuideTitleView up from the stored copy with 1000 passed to
 * setUp, and checks the image's layout size, its visibility, its absent background and the shown
 * title.
 */
package com.sydato.android.home.view

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.sydato.android.DEMO_GUIDE_ID
import com.sydato.android.R
import com.sydato.android.downloadGuide
import com.sydato.persistence.guideset.GuideSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GuideTitleViewTest {

    @Test
    fun showsTheGuidesImageAQuarterOfTheParentWideWithoutAFrameAboveItsName() {
        downloadGuide(DEMO_GUIDE_ID)
        val view = GuideTitleView(Robolectric.buildActivity(Activity::class.java).setup().get(), null)
        // Reads the guide from the local guide set, so downloadGuide must run first; otherwise the
        // lookup is null and !! throws.
        view.setUp(GuideSet.get().getDownloadedWithId(DEMO_GUIDE_ID)!!, 1000)
        val image = view.findViewById<GuideImageView>(R.id.guideImage)
        assertEquals(240 to 199, image.layoutParams.width to image.layoutParams.height)
        assertEquals(View.VISIBLE, image.visibility)
        assertNull(image.background)
        assertEquals("Demo Conference", view.findViewById<TextView>(R.id.title).text)
    }
}
