/*
 * Tests the identity screen as reached from a guide: openIdentity opens the demo guide's
 * container, asks IdentityActivity to start on a page and builds the activity from the intent the
 * container recorded. Signed in, bottom navigation switches between the my-code and scan pages and
 * the page survives recreation; signed out, only the scanner page exists, without navigation. Each
 * test starts the server and signs out before and after, so sign-in does not carry over.
 */
package com.sydato.android.identity

import android.graphics.Insets
import android.view.View
import android.view.WindowInsets
import com.sydato.android.DEMO_GUIDE_ID
import com.sydato.android.R
import com.sydato.android.TestServer
import com.sydato.android.app.activity.guide.container.ContainerActivity
import com.sydato.android.downloadGuide
import com.sydato.android.identity.view.IdentityMyCodeView
import com.sydato.android.identity.view.IdentityScanView
import com.sydato.android.qrscanner.QRScannerView
import com.sydato.android.signIn
import com.sydato.android.signOut
import com.sydato.persistence.guideset.GuideSet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Opens the identity screen on [page] through its start, from the demo guide opened as the app opens it. */
fun openIdentity(page: Int): ActivityController<IdentityActivity> {
    // Downloads only when the guide set lacks the demo guide, so repeated calls reuse one
    // download.
    if (GuideSet.get().getDownloadedWithId(DEMO_GUIDE_ID) == null) downloadGuide(DEMO_GUIDE_ID)
    val app = RuntimeEnvironment.getApplication()
    val guide = Robolectric.buildActivity(ContainerActivity::class.java, ContainerActivity.getIntent(app, DEMO_GUIDE_ID.toLong())).setup().get()
    IdentityActivity.start(guide, page)
    // Builds the activity from the container's recorded intent, so whatever start() put on it is
    // used as is.
    return Robolectric.buildActivity(IdentityActivity::class.java, shadowOf(guide).nextStartedActivity).setup()
}

@RunWith(RobolectricTestRunner::class)
class IdentityActivityTest {

    @Before
    fun signedOut() {
        TestServer.start()
        signOut()
    }

    @After
    fun signOutAfter() = signOut()

    @Test
    fun pagesBetweenMyCodeAndScanAndKeepsThePageWhenRecreated() {
        signIn("anna@example.com", "anna-password")
        val controller = openIdentity(IdentityActivity.PAGE_MY_CODE)
        val binding = controller.get().binding
        val pager = binding.identityViewPager
        assertEquals(View.VISIBLE, binding.identityBottomNavigationView.visibility)
        assertEquals(IdentityActivity.PAGE_MY_CODE, pager.currentPage)
        assertTrue(pager.getChildAt(0) is IdentityMyCodeView && pager.getChildAt(0).isShown)

        binding.identityBottomNavigationView.selectedItemId = R.id.scanCode
        assertEquals(IdentityActivity.PAGE_SCAN_CODE, pager.currentPage)
        assertTrue(pager.getChildAt(1) is IdentityScanView && pager.getChildAt(1).isShown)
        // The page left behind stays a child of the pager and is only hidden with GONE.
        assertEquals(View.GONE, pager.getChildAt(0).visibility)

        controller.recreate()
        // recreate() replaces the instance, so the binding is read again; the scan page kept here
        // did not come from the intent, which asked for my code.
        val recreated = controller.get().binding
        assertEquals(IdentityActivity.PAGE_SCAN_CODE, recreated.identityViewPager.currentPage)
        assertEquals(R.id.scanCode, recreated.identityBottomNavigationView.selectedItemId)
    }

    @Test
    fun signedOutTheScannerIsTheOnlyPageAndHasNoNavigation() {
        val binding = openIdentity(IdentityActivity.PAGE_SCAN_CODE).get().binding
        assertEquals(View.GONE, binding.identityBottomNavigationView.visibility)
        assertEquals(1, binding.identityViewPager.childCount)
        assertTrue(binding.identityViewPager.getChildAt(0) is IdentityScanView)
        // A bottom system-window inset of 48 dispatched to the pager must reach the scanner view
        // unchanged as insetBottom.
        binding.identityViewPager.dispatchApplyWindowInsets(WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 0, 0, 48)).build())
        assertEquals(48, binding.root.findViewById<QRScannerView>(R.id.scannerView).insetBottom)
    }
}
