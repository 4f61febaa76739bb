package com.sydato.util.router

import com.sydato.android.feature.user.profile.UserProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UriLauncherTest {

    @Test
    fun theProfileRouteOpensTheUserProfile() {
        val context = RuntimeEnvironment.getApplication()
        val intent = UriLauncher.getIntent("gb://profile", context)
        // The !! fails the test with an exception when no activity in the package takes the route.
        val activity = context.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(UserProfileActivity::class.java.name, activity.name)
    }
}
