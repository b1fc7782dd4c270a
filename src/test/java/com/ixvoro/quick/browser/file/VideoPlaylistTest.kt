package com.ixvoro.quick.browser.file

import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.BrowserBinding
import app.browser.MediaItem
import app.binding.CategoryBinding
import app.browser.ui.BrowserFragment
import app.file.opener.PlaylistBottomSheet
import app.filecategory.GarbageAdapter
import app.filecategory.GarbageFragment
import app.screenshot.TabManager
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.ui.main.MainActivity
import file.type.FileInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import testing.grantAllFilesAccess
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class VideoPlaylistTest {

    private val download by lazy { Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) }

    /** The app's start, its files tab, a tap on the recent video: the player as FileOpener opens it. */
    private fun openPlayerFromFilesTab(name: String): VideoOpenActivity {
        TabManager.reset()
        grantAllFilesAccess()
        download.mkdirs()
        File(download, "a.mp4").writeBytes(ByteArray(4096))
        File(download, "b.mp4").writeBytes(ByteArray(4096))
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).apply { mkdirs() }, "c.mp4")
            .writeBytes(ByteArray(4096))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val browser = main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        (browser.binding as BrowserBinding).webHomeView.headerBinding.clItem2.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<GarbageFragment>().single()
        val recycler = (tab.binding as CategoryBinding).recyclerView
        val adapter = { recycler.adapter as GarbageAdapter }
        assertTrue(idleUntil { adapter().items.any { (it as? FileInfo)?.name == name } })
        layOut(recycler, 4000)
        val row = adapter().items.indexOfFirst { (it as? FileInfo)?.name == name }
        recycler.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        val intent: Intent = shadowOf(main).nextStartedActivity
        val player = Robolectric.buildActivity(VideoOpenActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return player
    }

    private fun layOut(view: View, height: Int) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, height)
    }

    private fun openSheet(player: VideoOpenActivity): PlaylistBottomSheet {
        Thread.sleep(510)
        player.findViewById<View>(R.id.btn_player_list).performClick()
        lateinit var sheet: PlaylistBottomSheet
        assertTrue(idleUntil {
            player.supportFragmentManager.fragments.filterIsInstance<PlaylistBottomSheet>().firstOrNull()?.also { sheet = it }?.isResumed == true
        })
        return sheet
    }

    private fun titles(sheet: PlaylistBottomSheet): List<String> {
        layOut(sheet.binding.list, 2000)
        return (0 until sheet.adapter.itemCount).map {
            (sheet.binding.list.findViewHolderForAdapterPosition(it) as app.file.opener.MediaItemHolder).itemView
                .findViewById<android.widget.TextView>(R.id.title_text).text.toString()
        }
    }

    @Test
    fun playlistSheetListsTheFolderAndTheIndexedVideosAndPlaysTheChosenOne() {
        val player = openPlayerFromFilesTab("a.mp4")
        var sheet = openSheet(player)
        // Opened from a folder: the folder tab, its two videos.
        assertEquals(listOf("a.mp4", "b.mp4"), titles(sheet))
        Thread.sleep(510)
        sheet.binding.list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val b = File(download, "b.mp4")
        assertEquals(b.path, player.currentUrl)
        assertEquals(Uri.fromFile(b), player.videoPlayViewHolder.playHelper.player!!.currentMediaItem!!.localConfiguration!!.uri)

        // The playlist tab lists every indexed video, the one in Movies too.
        sheet = openSheet(player)
        Thread.sleep(510)
        sheet.binding.tvPlaylist.performClick()
        assertEquals(setOf("a.mp4", "b.mp4", "c.mp4"), titles(sheet).toSet())
    }

    @Test
    fun dragsOnThePlayerSeekAndSetVolumeAndBrightness() {
        val player = openPlayerFromFilesTab("a.mp4")
        val view = player.binding.playerView as GesturePlayerView
        val exo = player.videoPlayViewHolder.playHelper.player!!
        fun drag(x0: Float, y0: Float, x1: Float, y1: Float) {
            val t = SystemClock.uptimeMillis()
            for ((i, p) in listOf(MotionEvent.ACTION_DOWN to (x0 to y0), MotionEvent.ACTION_MOVE to (x1 to y1), MotionEvent.ACTION_UP to (x1 to y1)).withIndex()) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50L, p.first, p.second.first, p.second.second, 0))
            }
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The test's file is no real video: the player's load ends, on the player's own threads, in its
        // error, which shows the controls. Its playback thread's steps go by the looper clock and its
        // load by real time, so both are run until the error is in. Drags on the picture, with the
        // controls hidden after that.
        val end = System.nanoTime() + 15_000_000_000L
        while (exo.playerError == null && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertNotNull(exo.playerError)
        // The player's later events (its load thread runs in real time) would show the controls of a
        // failed player again, over the picture that the drags are on: the controls are taken away.
        view.useController = false
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertFalse(view.isControllerFullyVisible)
        val w = view.width.toFloat()
        val h = view.height.toFloat()
        // Half the width across: 50 s on.
        val before = exo.currentPosition
        drag(w * 0.2f, h / 2, w * 0.7f, h / 2)
        assertEquals((before + 50_000).toDouble(), exo.currentPosition.toDouble(), 100.0)
        // Up on the right half: louder.
        val audio = player.getSystemService(AudioManager::class.java)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0)
        GesturePlayerView.setVolume(view, 2)
        drag(w * 0.8f, h * 0.7f, w * 0.8f, h * 0.2f)
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 2)
        // Down on the left half: darker than the middle brightness.
        drag(w * 0.2f, h * 0.1f, w * 0.2f, h * 0.4f)
        assertTrue(player.window.attributes.screenBrightness in 0.01f..0.3f)
    }

    @Test
    fun pageButtonOpensTheDownloadsSourcePageInANewTab() {
        val player = openPlayerFromFilesTab("a.mp4")
        // a.mp4 was downloaded from page: its download row, as the download service writes it.
        val page = "https://example.com/videos/1"
        runBlocking(Dispatchers.IO) {
            BrowserDB.getInstance().getDownloadDao().insert(MediaItem().apply { name = page; title = "a.mp4"; url = player.filePath; album = page })
        }
        val tabs = TabManager.getTabCount()
        player.findViewById<View>(R.id.btn_player_page).performClick()
        // The row is read on AppScope's IO thread, the tab opened on the main thread.
        assertTrue(idleUntil { shadowOf(player).peekNextStartedActivity() != null })
        assertEquals(MainActivity::class.java.name, shadowOf(player).nextStartedActivity.component!!.className)
        assertEquals(tabs + 1, TabManager.getTabCount())
        assertEquals(page, shadowOf(TabManager.activeTab!!.webView!!).lastLoadedUrl)
    }
}
