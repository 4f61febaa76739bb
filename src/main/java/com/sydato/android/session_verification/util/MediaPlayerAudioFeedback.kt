package com.sydato.android.session_verification.util

import android.media.MediaPlayer

/** A feedback sound; silent when the player could not be made or is released. */
class MediaPlayerAudioFeedback(private var player: MediaPlayer?) {

    fun play() {
        player?.seekTo(0)
        player?.start()
    }

    fun release() {
        player?.release()
        player = null
    }
}
