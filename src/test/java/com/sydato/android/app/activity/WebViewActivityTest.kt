/*
 * Opens WebViewActivity with url and title extras and checks which page it loads and what title it
 * shows.
 */
package com.sydato.android.app.activity

import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import com.sydato.android.TestServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @Test
    fun loadsThePageItsUrlNames() {
        // Any URL the stub serves will do, since only the recorded URL is compared.
        val url = TestServer.start().url + "images/1565c0.png"
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
                .putExtra("url", url).putExtra("title", "Terms of Service")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()

        // The test expects the WebView to be the content frame's direct first child; the cast
        // fails otherwise.
        val webView = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertEquals("Terms of Service", activity.title)
    }
}
