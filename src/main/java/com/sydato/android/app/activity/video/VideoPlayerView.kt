/*
 * Plays a video from a URL into a SurfaceView that fills this frame. The surface and the
 * MediaPlayer can appear in either order, so each attaches to the other when it arrives: loadUrl
 * uses an existing surface, and surfaceCreated hands a new one to an existing player.
 */
package com.sydato.android.app.activity.video

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import com.sydato.module_common.ActivityDelegate

class VideoPlayerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), SurfaceHolder.Callback {

    interface VideoListener {
        fun onError()
        fun onLoaded()
    }

    private val surfaceView = SurfaceView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private val listeners = ArrayList<VideoListener>()
    private var player: MediaPlayer? = null
    private var surface: SurfaceHolder? = null
    /**
     * True only from onPrepared until the next loadUrl; it guards start and pause, which
     * MediaPlayer rejects before preparation.
     */
    private var prepared = false

    /** Pauses the video with the activity, plays it on again on resume, and releases the player at the end. */
    val lifeCycleObserver = object : ActivityDelegate.Observer() {
        override fun onResume() {
            if (prepared) player?.start()
        }

        override fun onPause() {
            if (prepared) player?.pause()
        }

        override fun onDestroy() {
            player?.release()
            player = null
        }
    }

    init {
        surfaceView.holder.addCallback(this)
    }

    fun registerListener(listener: VideoListener) {
        // There is no removal or duplicate check, so a listener added twice is called twice.
        listeners.add(listener)
    }

    fun loadUrl(url: String) {
        // Any previous player is released first, so only one exists at a time.
        player?.release()
        prepared = false
        player = MediaPlayer().apply {
            setOnPreparedListener {
                prepared = true
                it.start()
                listeners.forEach { listener -> listener.onLoaded() }
            }
            setOnErrorListener { _, _, _ ->
                listeners.forEach { listener -> listener.onError() }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // a completion listener.
                true
            }
            surface?.let { setDisplay(it) }
            setDataSource(url)
            // Returns at once; playback begins in the prepared callback.
            prepareAsync()
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surface = holder
        player?.setDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surface = null
        // Detaches the player so it stops drawing to a surface that is gone.
        player?.setDisplay(null)
    }
}
