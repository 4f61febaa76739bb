/*
 * Builds the media-session metadata for a tour stop's audio and answers two questions about the
 * device's audio output. createMediaMetadata looks up the stop's tour through TourPersistence and
 * fills display, artwork and lock-screen keys from the stop, tour, guide and image. The two checks
 * each fetch AudioManager from the given Context, and no state is shared between calls.
 */
package com.sydato.android.app.activity.tour.audio

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import com.sydato.persistence.TourPersistence
import com.sydato.persistence.guide.GuideTourStop
import com.sydato.persistence.guideset.guide.Guide

object AudioUtil {

    @JvmStatic
    fun createMediaMetadata(
        tourPersistence: TourPersistence,
        tourStop: GuideTourStop,
        guide: Guide,
        imageUri: Uri?,
    ): MediaMetadataCompat {
        // The tour is looked up by the stop's tourId only so that its name can become the display
        // subtitle.
        val tour = tourPersistence.getGuideTour(tourStop.tourId)

        // NOTE: if you need to track any other metadata, please do so in here
        return MediaMetadataCompat.Builder().apply {
            // Used for displaying in player metadata.
            putString(android.media.MediaMetadata.METADATA_KEY_DISPLAY_TITLE, tourStop.name)
            putString(android.media.MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE, tour.name)

            // Used for displaying the image in system player scrubber.
            putString(android.media.MediaMetadata.METADATA_KEY_ART_URI, imageUri?.toString() ?: "")

            // Used for locking screen display.
            putString(android.media.MediaMetadata.METADATA_KEY_TITLE, tourStop.name)
            // The lock-screen title repeats the stop name, and the guide's name fills the author
            // key, so the guide shows beneath the stop there.
            putString(android.media.MediaMetadata.METADATA_KEY_AUTHOR, guide.name)
        }.build()
    }

    fun isHeadsetConnected(context: Context): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // any() stops at the first match. Wired headsets, wired headphones and Bluetooth A2DP or
        // SCO count, but the built-in speaker does not, and an empty device list gives false.
        return audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any { info ->
            info.type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                    || info.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                    || info.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                    || info.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
        }
    }

    fun isSystemAudioPlaying(context: Context): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Reports music playing on the device from any app, this one included.
        return audioManager.isMusicActive
    }
}
