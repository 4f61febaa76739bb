package com.sydato.android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import com.sydato.persistence.guideset.GuideSet
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.util.router.UriLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.sydato.android.app.activity.guide.container.ContainerActivity
import com.sydato.android.feed.PostDetailActivity
import com.sydato.android.feed.demoPostIntent
import com.sydato.android.leaderboard.LeaderboardExample
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

/** The start: README.md (Start) names what it takes. The normal test run skips it (no Test in its name). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {

    @Test
    fun launch() {
        val server = TestServer.start()
        // The id must be numeric, or toInt throws. downloadGuide blocks on the main looper until
        // the download completes, so the guide is stored before GlobalsUtil.GUIDE is set from it.
        System.getProperty("guide")?.let { downloadGuide(it.toInt()); GlobalsUtil.GUIDE = GuideSet.get().getDownloadedWithId(it.toInt()) }
        // The value is split at its first colon, so "a@b:x:y" signs in as a@b with password "x:y".
        // Without a colon, both parts are the whole string.
        System.getProperty("user")?.let { signIn(it.substringBefore(':'), it.substringAfter(':')) }
        // The device's media player (Robolectric's): any source plays, for three seconds.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        // A route takes precedence over every other property; show returns Unit, so the return
        // both shows the screen and ends launch.
        System.getProperty("route")?.let { openRoute(it); return show() }
        // Any example name other than the two listed is looked up with getValue, which throws for
        // a name the examples map lacks.
        when (val example = System.getProperty("example")) {
            "leaderboard" -> LeaderboardExample.open()
            "post" -> Robolectric.buildActivity(PostDetailActivity::class.java, demoPostIntent()).setup()
            null -> {
                // asSubclass throws ClassCastException when the named class is not an Activity.
                val activityClass = Class.forName(System.getProperty("activity") ?: ContainerActivity::class.java.name).asSubclass(Activity::class.java)
                // With a module, the guide property is required: toLong on a missing property
                // throws. The args string becomes the fragment's arguments bundle. Otherwise
                // {host} in the extras is replaced by the stub server's URL.
                val intent = System.getProperty("module")?.let { ContainerActivity.getIntent(RuntimeEnvironment.getApplication(), System.getProperty("guide").toLong(),
                        Class.forName(it).asSubclass(Fragment::class.java), Intent().putExtras(System.getProperty("args").orEmpty()).extras) }
                        ?: Intent().putExtras(System.getProperty("extras").orEmpty().replace("{host}", server.url))
                // setup drives the activity through create, start and resume so that it is drawn.
                Robolectric.buildActivity(activityClass, intent).setup()
            }
            else -> Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
                    .let { it.setContentView(examples.getValue(example)(it)) }
        }
        show()
    }

    /** Opens a gb:// route as UriLauncher does, then the screen its handler starts once it has its replies. */
    private fun openRoute(uri: String) {
        val intent = UriLauncher.getIntent(uri, RuntimeEnvironment.getApplication())
        // This throws when no activity in the manifest resolves the route's intent.
        val handler = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        val activity = Robolectric.buildActivity(Class.forName(handler).asSubclass(Activity::class.java), intent).setup().get()
        // The handler finishes once its replies arrive; the wait fails after 10 s.
        awaitMainLooper { activity.isFinishing }
        // Only the first activity the handler started is opened; it needs an explicit component.
        shadowOf(activity).nextStartedActivity?.let { Robolectric.buildActivity(Class.forName(it.component!!.className).asSubclass(Activity::class.java), it).setup() }
    }

    /**
     * The format is comma-separated key=value, with an optional :int, :long or :bool type on the
     * key. For example, "id:int=5,t=Hi" puts the Int 5 under "id" and the String "Hi" under "t".
     * Any other suffix, such as "a:x=1", is kept in the key, and an entry without '=' throws.
     */
    private fun Intent.putExtras(extras: String): Intent {
        for (extra in extras.split(',').filter { it.isNotBlank() }) {
            val (key, value) = extra.split('=', limit = 2)
            when (key.substringAfter(':', "")) {
                "int" -> putExtra(key.substringBefore(':'), value.toInt())
                "long" -> putExtra(key.substringBefore(':'), value.toLong())
                "bool" -> putExtra(key.substringBefore(':'), value.toBoolean())
                else -> putExtra(key, value)
            }
        }
        return this
    }

    private fun show() {
        // About a second of idling and sleeping lets posted work and replies from other threads
        // settle before capture.
        repeat(50) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        val windows = WindowManagerGlobal.getInstance().windowViews.filter { it.isShown && it.width > 0 }
        windows.forEach { printText(it) }
        val first = windows.firstOrNull() ?: return println("(no window)")
        // The bitmap takes the first window's root size, and each window is drawn at its screen
        // offset, so dialogs land over the screen beneath them.
        val bitmap = Bitmap.createBitmap(first.rootView.width, first.rootView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (window in windows) {
            val at = IntArray(2).also { window.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        val png = File(System.getProperty("png") ?: "target/screen.png")
        // The quality argument has no effect for lossless PNG.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${png.absolutePath}")
    }

    /**
     * The walk is depth-first and skips hidden subtrees; buttons and edit texts print too, since
     * they are TextViews.
     */
    private fun printText(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printText(view.getChildAt(i))
    }
}
