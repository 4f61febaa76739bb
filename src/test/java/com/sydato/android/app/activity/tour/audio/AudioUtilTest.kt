/*
 * Tests AudioUtil against a downloaded demo guide and Robolectric's audio manager. The first test
 * builds media metadata for tour stop 1 and checks its title, tour subtitle, guide author and art
 * URI. The second test swaps the single output device and checks which device types count as a
 * headset. It then toggles the music-active flag to check system playback detection.
 */
package com.sydato.android.app.activity.tour.audio

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import com.sydato.android.DEMO_GUIDE_ID
import com.sydato.android.downloadGuide
import com.sydato.persistence.Persistence
import com.sydato.persistence.TourPersistence
import com.sydato.persistence.guideset.GuideSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder

@RunWith(RobolectricTestRunner::class)
class AudioUtilTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun mediaMetadataNamesTheStopTourAndGuide() {
        downloadGuide(DEMO_GUIDE_ID)
        // The guide's session exists only once the guide is downloaded, which is why downloadGuide
        // runs first.
        val session = Persistence.GUIDE_SESSION.get(DEMO_GUIDE_ID.toLong())
        val stop = session.guideTourStopDao.load(1L)
        val guide = GuideSet.get().getDownloadedWithId(DEMO_GUIDE_ID)!!

        val metadata = AudioUtil.createMediaMetadata(TourPersistence(session), stop, guide, null)
        assertEquals("Main Hall", metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
        assertEquals("Main Hall", metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE))
        assertEquals("Campus Tour", metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE))
        // With a null image, the art URI is an empty string rather than absent.
        assertEquals("", metadata.getString(MediaMetadataCompat.METADATA_KEY_ART_URI))
        assertEquals("Demo Conference", metadata.getString(MediaMetadataCompat.METADATA_KEY_AUTHOR))

        val withImage = AudioUtil.createMediaMetadata(TourPersistence(session), stop, guide, Uri.parse("file:///stop.png"))
        assertEquals("file:///stop.png", withImage.getString(MediaMetadataCompat.METADATA_KEY_ART_URI))
    }

    @Test
    fun onlyHeadsetsAndBluetoothAudioCountAsHeadsets() {
        val audioManager = shadowOf(context.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        // Each call replaces the output list with one device of the given type.
        fun outputs(type: Int) = audioManager.setOutputDevices(listOf(AudioDeviceInfoBuilder.newBuilder().setType(type).build()))

        // A built-in speaker alone is not a headset.
        outputs(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)
        assertFalse(AudioUtil.isHeadsetConnected(context))
        // Wired headsets, wired headphones and both Bluetooth profiles each count on their own.
        for (type in listOf(AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
                AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, AudioDeviceInfo.TYPE_BLUETOOTH_SCO)) {
            outputs(type)
            assertTrue(AudioUtil.isHeadsetConnected(context))
        }

        assertFalse(AudioUtil.isSystemAudioPlaying(context))
        audioManager.setIsMusicActive(true)
        // Playback detection follows the audio manager's music-active flag.
        assertTrue(AudioUtil.isSystemAudioPlaying(context))
    }
}
