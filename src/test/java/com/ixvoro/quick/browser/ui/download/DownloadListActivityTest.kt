package com.ixvoro.quick.browser.ui.download

import app.dialog.MenuFragment
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.browser.MediaItem
import app.download.LocalFileServer
import app.download.adapter.DownloadViewHolder
import app.download.adapter.HelpViewHolder
import app.download.adapter.RenameDialog
import app.download.tools.MediaDownloader
import app.screenshot.TabManager
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.download.DownloadService
import com.ixvoro.quick.browser.ui.main.MainActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.file.TimedParkFileStrategy

@RunWith(RobolectricTestRunner::class)
class DownloadListActivityTest {

    @Before
    fun newApp() {
        // Each test is a new process for the app: a new database, OkDownload on this application,
        // none of the last test's downloads (stopped on the old instance, whose task ids the new one
        // gives out again).
        TabManager.reset()
        BrowserDB::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val singleton = OkDownload::class.java.getDeclaredField("singleton").apply { isAccessible = true }
        (singleton.get(null) as OkDownload?)?.downloadDispatcher()?.cancelAll()
        DownloadService.tasks.clear()
        DownloadService.batches.clear()
        singleton.set(null, null)
        OkDownload.setSingletonInstance(OkDownload.Builder(RuntimeEnvironment.getApplication()).processFileStrategy(TimedParkFileStrategy()).build())
    }

    /** Runs the main looper until done gives true (the list loads on IO), at most 15 s. */
    private fun idleUntil(done: () -> Boolean): Boolean {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(25)
        }
        return false
    }

    /** A finished download row of name, with its file of size bytes. */
    private fun finished(name: String, size: Int): MediaItem {
        val file = File(DownloadService.downloadDir, name).apply { writeBytes(ByteArray(size)) }
        return MediaItem().apply {
            this.name = "http://127.0.0.1/files/$name"
            title = name
            url = file.absolutePath
            iconUrl = "mp4"
            quality = 4
            priority = 100
            this.size = size.toLong()
            modifiedTime = size.toLong()
            fileSize = System.currentTimeMillis()
        }
    }

    @Test
    fun renameAndDeleteInTheList() {
        val dao = BrowserDB.getInstance().getDownloadDao()
        val clip = finished("clip.mp4", 1000)
        val movie = finished("movie.mp4", 2000)
        runBlocking(Dispatchers.IO) { dao.insert(clip); dao.insert(movie) }

        // The menu's downloads item opens the list.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.bottomBar.ivMenu.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().binding.llDownload.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(DownloadListActivity::class.java.name, started.component!!.className)
        val screen = Robolectric.buildActivity(DownloadListActivity::class.java, started).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Sites row, one day's header, the two downloads, help row.
        assertTrue(idleUntil { list.adapter?.itemCount == 5 })
        fun row(title: String) = (2..3).map { list.findViewHolderForAdapterPosition(it) as DownloadViewHolder }
            .single { it.binding.title.text.toString() == title }

        // The name is checked, and the file and its row renamed, on the IO thread: each rename waits for its outcome.
        fun rename(title: String, newName: String, done: () -> Boolean): RenameDialog {
            row(title).itemView.performLongClick()
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = screen.supportFragmentManager.findFragmentByTag("rename") as RenameDialog
            dialog.binding.etEdit.setText(newName)
            dialog.binding.btnConfirm.performClick()
            assertTrue(idleUntil(done = done))
            return dialog
        }

        // An empty name is refused and the sheet stays.
        val empty = rename("clip.mp4", "") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.edit_cannot_be_empty) }
        empty.dismissSafe()
        // A name another download has is refused.
        rename("clip.mp4", "movie") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.file_name_exists) }
        assertTrue(File(clip.url).exists())
        // A free name renames the file and its row.
        val renamed = File(DownloadService.downloadDir, "holiday.mp4")
        rename("clip.mp4", "holiday") {
            renamed.exists() && runBlocking(Dispatchers.IO) { dao.find(clip.name, "holiday.mp4") } != null &&
                runCatching { row("holiday.mp4") }.isSuccess
        }
        assertTrue(!File(clip.url).exists())
        assertEquals("holiday.mp4", row("holiday.mp4").binding.title.text.toString())

        // A tap on a finished row opens its file; its more menu copies the download's link.
        row("holiday.mp4").itemView.performClick()
        assertEquals(com.ixvoro.quick.browser.file.VideoOpenActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        row("holiday.mp4").binding.ivMore.performClick()
        val menu = screen.morePopup!!.contentView.findViewById<RecyclerView>(R.id.popup_list)
        menu.measure(android.view.View.MeasureSpec.makeMeasureSpec(600, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(600, android.view.View.MeasureSpec.AT_MOST))
        menu.layout(0, 0, 600, 600)
        menu.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val copied = screen.getSystemService(android.content.ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        assertEquals(clip.name, copied.toString())

        // Delete removes the file, the row and the list entry.
        row("movie.mp4").binding.ivDelete.performClick()
        assertTrue(idleUntil { list.adapter?.itemCount == 4 })
        assertFalse(File(movie.url).exists())
        assertNull(runBlocking(Dispatchers.IO) { dao.find(movie.name, "movie.mp4") })
        assertTrue(renamed.exists())
    }

    @Test
    fun runningRowFollowsItsDownloadToTheEnd() {
        ShadowStatFs.registerStats(File(DownloadService.downloadDir).parentFile!!.parentFile!!, 1_000_000, 500_000, 500_000)
        val body = ByteArray(200_000) { it.toByte() }
        LocalFileServer(mapOf("/files/song.mp4" to ("video/mp4" to body)), chunkDelayMs = 20).use { server ->
            val url = server.url("/files/song.mp4")
            // A row left running (state 2 at 40 %): the download list shows it in progress.
            val row = MediaItem().apply {
                name = url
                title = "song.mp4"
                this.url = File(DownloadService.downloadDir, "song.mp4").absolutePath
                iconUrl = "mp4"
                quality = 2
                priority = 40
                size = 80_000
                modifiedTime = 200_000
                fileSize = System.currentTimeMillis()
            }
            runBlocking(Dispatchers.IO) { BrowserDB.getInstance().getDownloadDao().insert(row) }
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            MediaDownloader.openDownloadList(main, false)
            val screen = Robolectric.buildActivity(DownloadListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
            assertTrue(idleUntil { list.adapter?.itemCount == 4 })
            val holder = list.findViewHolderForAdapterPosition(2) as DownloadViewHolder
            assertEquals(android.view.View.VISIBLE, holder.binding.progressBar.visibility)

            // The download goes on (the stored row is reused) and ends: the row shows it done.
            runBlocking(Dispatchers.IO) { DownloadService.resumeDownload(url, "song.mp4") }
            assertTrue(idleUntil {
                val item = (list.adapter as app.download.adapter.DownloadListAdapter).items[2] as MediaItem
                item.quality == 4 && item.priority == 100
            })
            val done = list.findViewHolderForAdapterPosition(2) as DownloadViewHolder
            assertEquals(android.view.View.VISIBLE, done.binding.doneView.visibility)
            assertEquals(android.view.View.GONE, done.binding.progressBar.visibility)
        }
    }

    @Test
    fun searchShowsTheDownloadsWhoseTitleMatches() {
        runBlocking(Dispatchers.IO) {
            BrowserDB.getInstance().getDownloadDao().run { insert(finished("clip.mp4", 1000)); insert(finished("movie.mp4", 2000)) }
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MediaDownloader.openDownloadList(main, false)
        val screen = Robolectric.buildActivity(DownloadListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = screen.binding.recyclerView
        assertTrue(idleUntil { list.adapter?.itemCount == 5 })

        // The search entry opens the bar; the rows follow its text: sites, the day, the match, help.
        screen.binding.searchLayout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(android.view.View.VISIBLE, screen.binding.titleLayout.visibility)
        screen.binding.etSearch.setText("mov")
        assertTrue(idleUntil { list.adapter?.itemCount == 4 })
        assertEquals("movie.mp4", (list.findViewHolderForAdapterPosition(2) as DownloadViewHolder).binding.title.text.toString())
        // The clear icon empties the text and every download is back.
        screen.binding.ivClear.performClick()
        assertTrue(idleUntil { list.adapter?.itemCount == 5 })
        assertEquals("", screen.binding.etSearch.text.toString())
        // Back on the bar closes it.
        screen.binding.etSearch.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK))
        assertEquals(android.view.View.GONE, screen.binding.titleLayout.visibility)
        assertEquals(android.view.View.VISIBLE, screen.binding.searchLayout.visibility)
    }

    @Test
    fun filesTabDownloadsRowOpensTheListAndAFileOfUnknownTypeAsksWhatToOpenItAs() {
        // Shared storage with all-files access; a finished download of a type the app doesn't know.
        testing.grantAllFilesAccess()
        val data = finished("data.xyz", 1000)
        runBlocking(Dispatchers.IO) { BrowserDB.getInstance().getDownloadDao().insert(data) }

        // The files tab's Downloads row opens the download list.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val browser = main.supportFragmentManager.fragments.filterIsInstance<app.browser.ui.BrowserFragment>().single()
        (browser.binding as app.binding.BrowserBinding).webHomeView.headerBinding.clItem2.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<app.filecategory.GarbageFragment>().single()
        val rows = (tab.binding as app.binding.CategoryBinding).recyclerView
        var header: app.filecategory.CleanHeaderHolder? = null
        assertTrue(idleUntil { header = rows.findViewHolderForAdapterPosition(0) as? app.filecategory.CleanHeaderHolder; header != null })
        header!!.binding.llDownload.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(DownloadListActivity::class.java.name, started.component!!.className)

        // A tap on the download asks what to open it as; Images hands it to a picture viewer.
        val screen = Robolectric.buildActivity(DownloadListActivity::class.java, started).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(idleUntil { list.adapter?.itemCount == 4 })
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = screen.supportFragmentManager.fragments.filterIsInstance<app.file.opener.StorageGuideFragment>().single()
        sheet.binding.root.findViewById<android.view.View>(R.id.tv_open_image).performClick()
        val view = shadowOf(screen).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, view.action)
        assertEquals("image/*", view.type)
        assertEquals("data.xyz", view.data!!.lastPathSegment)
    }

    @Test
    fun helpRowOpensTheTutorialWithItsPages() {
        runBlocking(Dispatchers.IO) { BrowserDB.getInstance().getDownloadDao().insert(finished("clip.mp4", 1000)) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MediaDownloader.openDownloadList(main, false)
        val screen = Robolectric.buildActivity(DownloadListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = screen.binding.recyclerView
        assertTrue(idleUntil { list.adapter?.itemCount == 4 })
        // Sites, the day, the download, then the help row.
        (list.findViewHolderForAdapterPosition(3) as HelpViewHolder).binding.second.performClick()
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(DownloadHelpActivity::class.java.name, started.component!!.className)
        val help = Robolectric.buildActivity(DownloadHelpActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = help.binding.viewPager
        assertEquals(4, pager.adapter!!.itemCount)
        assertEquals(4, help.binding.indicator.pageCount)
        // The next arrow turns the page and its caption; the last page shows the try button.
        help.binding.ivNext.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, pager.currentItem)
        assertEquals(help.getString(R.string.download_help_step_2), help.binding.txtSkip.text.toString())
        pager.setCurrentItem(3, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(android.view.View.VISIBLE, help.binding.llTry.visibility)
        assertEquals(android.view.View.INVISIBLE, help.binding.ivNext.visibility)
        // The try button leaves the tutorial.
        help.binding.llTry.performClick()
        assertTrue(help.isFinishing)
    }
}
