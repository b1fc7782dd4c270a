/*
 * Robolectric tests of VideoOpenActivity. Each opens a 256-byte file of zeros under the app's
 * files folder through an intent with a path extra, then idles the main looper. The tests drive
 * the player screen through its views: seeking, sharing, orientation, back, the lock and mute
 * buttons, delete with its confirmation dialog, the switch to the folder's next video when
 * playback ends, and a finished download that must leave no bottom sheet over the player. Player
 * state is read through videoPlayViewHolder.playHelper, and waits on background work go through
 * idleUntil.
 */
package com.ixvoro.quick.browser.file

import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Looper
import android.view.View
import com.ixvoro.quick.browser.R
import androidx.appcompat.app.AlertDialog
import androidx.media3.common.Player
import app.download.adapter.DownloadBottomSheet
import app.download.tools.MediaDownloader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoOpenActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** The player as FileOpener.openMedia opens a video. */
    private fun open(clip: File): VideoOpenActivity {
        val intent = Intent(app, VideoOpenActivity::class.java).putExtra("path", clip.path)
        val screen = Robolectric.buildActivity(VideoOpenActivity::class.java, intent).setup().get()
        // Runs the work the activity posted to the main looper during setup, before the test reads
        // its state.
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    @Test
    fun playerIsGivenTheFileAndFastForwardSeeksIt() {
        val clip = File(app.filesDir, "clip.mp4").apply { writeBytes(ByteArray(256)) }
        val screen = open(clip)
        // The player is created by the screen's play helper and must be the one attached to the
        // player view.
        val player = screen.videoPlayViewHolder.playHelper.player!!
        assertEquals(Uri.fromFile(clip), player.currentMediaItem!!.localConfiguration!!.uri)
        assertEquals(player, screen.binding.playerView.player)

        // The overlay's fast-forward moves the player 5 s on.
        val before = player.currentPosition
        screen.binding.playerView.findViewById<View>(R.id.exo_ffwd2).performClick()
        // The position must be exactly 5000 ms past the value read just before the click.
        assertEquals(before + 5000, player.currentPosition)

        // Share offers the file to another app; rotate turns the screen upright; back closes.
        screen.findViewById<View>(R.id.btn_player_share).performClick()
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The inner send intent must carry a video MIME type and a URI ending in the file's name.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("video/*", send.type)
        assertEquals("clip.mp4", send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.lastPathSegment)
        screen.findViewById<View>(R.id.exo_play_orientation).performClick()
        // 1 is the platform's portrait orientation constant.
        assertEquals(1, screen.requestedOrientation)
        screen.findViewById<View>(R.id.btn_player_back).performClick()
        assertEquals(true, screen.isFinishing)
    }

    @Test
    fun lockHidesTheControlsAndTheActionBarUntilUnlocked() {
        val screen = open(File(app.filesDir, "clip.mp4").apply { writeBytes(ByteArray(256)) })
        val lock = screen.findViewById<View>(R.id.exo_lock)
        lock.performClick()
        assertTrue(screen.binding.playerView.isLocked)
        // Every control the lock hides, including the action bar ll_action, must be GONE. The lock
        // button itself stays visible, so it can undo the lock.
        for (id in listOf(R.id.exo_play_pause, R.id.exo_progress, R.id.exo_rew2, R.id.exo_ffwd2, R.id.exo_play_orientation, R.id.ll_action)) {
            assertEquals(View.GONE, screen.findViewById<View>(id).visibility)
        }
        assertEquals(View.VISIBLE, lock.visibility)
        // Lets 510 ms pass between the two clicks on the same button, as the mute test does.
        Thread.sleep(510)
        lock.performClick()
        assertFalse(screen.binding.playerView.isLocked)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_action).visibility)
    }

    @Test
    fun muteSilencesTheMusicStreamAndRestoresIt() {
        val screen = open(File(app.filesDir, "clip.mp4").apply { writeBytes(ByteArray(256)) })
        val audio = screen.getSystemService(AudioManager::class.java)
        // Starts from volume 5, so the restore can be checked against a known level.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
        screen.binding.volumeButton.performClick()
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        Thread.sleep(510)
        screen.binding.volumeButton.performClick()
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun deleteRemovesThePlayedFileAndClosesThePlayer() {
        val clip = File(app.filesDir, "gone.mp4").apply { writeBytes(ByteArray(256)) }
        val screen = open(clip)
        screen.findViewById<View>(R.id.btn_player_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // idleUntil returns true once the screen is finishing; the close may come after the dialog
        // click returns.
        assertTrue(testing.idleUntil { screen.isFinishing })
        assertFalse(clip.exists())
    }

    @Test
    fun theFoldersNextVideoPlaysWhenOneEnds() {
        val dir = File(app.filesDir, "videos").apply { mkdirs() }
        val a = File(dir, "a.mp4").apply { writeBytes(ByteArray(256)) }
        val b = File(dir, "b.mp4").apply { writeBytes(ByteArray(256)) }
        val screen = open(a)
        // Waits until the queue lists both videos of the folder before ending the first one.
        assertTrue(testing.idleUntil { screen.playQueueDetails.value.mainItems.value!!.size == 2 })
        // ExoPlayer plays nothing here: the end comes as the player would report it.
        screen.videoPlayViewHolder.playHelper.eventListener.onPlaybackStateChanged(Player.STATE_ENDED)
        shadowOf(Looper.getMainLooper()).idle()
        // The item after a.mp4 in the two-file folder is b.mp4, both in currentUrl and in the
        // player's media item.
        assertEquals(b.path, screen.currentUrl)
        assertEquals(Uri.fromFile(b), screen.videoPlayViewHolder.playHelper.player!!.currentMediaItem!!.localConfiguration!!.uri)
    }

    @Test
    fun aDownloadFinishedWhileAVideoPlaysShowsNoSheetOverThePlayer() {
        val screen = open(File(app.filesDir, "clip.mp4").apply { writeBytes(ByteArray(256)) })
        val song = File(app.filesDir, "song.mp4").apply { writeBytes(ByteArray(256)) }
        // Reports a download finished for a separate file while the player is in front.
        MediaDownloader.onDownloadFinished("https://example.com/song.mp4", "song.mp4", song.path)
        shadowOf(Looper.getMainLooper()).idle()
        // None of the player screen's fragments may be a DownloadBottomSheet.
        assertTrue(screen.supportFragmentManager.fragments.none { it is DownloadBottomSheet })
    }
}
