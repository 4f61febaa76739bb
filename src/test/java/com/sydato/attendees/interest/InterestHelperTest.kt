package com.sydato.attendees.interest

import android.os.Looper
import com.sydato.android.app.activity.guide.container.ContainerActivity
import com.sydato.android.awaitMainLooper
import com.sydato.android.downloadGuide
import com.sydato.models.Interest
import com.sydato.persistence.cache.InterestCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InterestHelperTest {

    @Test
    fun loadsTheOpenGuidesInterestsOnTheMainThreadAndCachesThem() {
        val context = RuntimeEnvironment.getApplication()
        downloadGuide()
        Robolectric.buildActivity(ContainerActivity::class.java, ContainerActivity.getIntent(context, 1L)).setup()
        var loaded: List<Interest>? = null
        InterestHelper(context, object : Listener {
            override fun onInterestDataFetched(data: List<Interest>) {
                assertSame(Looper.getMainLooper().thread, Thread.currentThread())
                loaded = data
            }
        }).execute()
        awaitMainLooper { loaded != null }
        assertEquals(listOf("Kotlin", "Design"), loaded!!.map { it.name })
        assertEquals(loaded, InterestCache(context, "1").readAll())
    }
}
