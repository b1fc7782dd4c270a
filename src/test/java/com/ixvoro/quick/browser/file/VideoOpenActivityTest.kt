package com.ixvoro.quick.browser.file

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.ixvoro.quick.browser.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoOpenActivityTest {

    @Test
    fun playerIsGivenTheFileAndFastForwardSeeksIt() {
        val app = RuntimeEnvironment.getApplication()
        val clip = File(app.filesDir, "clip.mp4").apply { writeBytes(ByteArray(256)) }
        // As FileOpener.openMedia opens a video.
        val intent = Intent(app, VideoOpenActivity::class.java).putExtra("path", clip.path)
        val screen = Robolectric.buildActivity(VideoOpenActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val player = screen.videoPlayViewHolder.playHelper.player!!
        assertEquals(Uri.fromFile(clip), player.currentMediaItem!!.localConfiguration!!.uri)
        assertEquals(player, screen.binding.playerView.player)

        // The overlay's fast-forward moves the player 5 s on.
        val before = player.currentPosition
        screen.binding.playerView.findViewById<View>(R.id.exo_ffwd).performClick()
        assertEquals(before + 5000, player.currentPosition)

        // Share offers the file to another app; rotate turns the screen upright; back closes.
        screen.findViewById<View>(R.id.btn_player_share).performClick()
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("video/*", send.type)
        assertEquals("clip.mp4", send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.lastPathSegment)
        screen.findViewById<View>(R.id.btn_player_rotate).performClick()
        assertEquals(1, screen.requestedOrientation)
        screen.findViewById<View>(R.id.btn_player_back).performClick()
        assertEquals(true, screen.isFinishing)
    }
}
