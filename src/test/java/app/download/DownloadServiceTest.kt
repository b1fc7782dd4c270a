package app.download

import android.os.Looper
import app.browser.MediaItem as DownloadRow
import app.download.task.CacheRefreshJob
import app.media.MediaItem
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.download.DownloadService
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.file.TimedParkFileStrategy
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest {

    /**
     * Reaches OkDownload's private static singleton field by reflection. The old dispatcher's
     * tasks are cancelled first, while that instance is still reachable. Only then is the field
     * cleared and a fresh instance built on this test's application.
     */
    @Before
    fun freeSpace() {
        // Each test is a new process for the app, so OkDownload starts anew on this test's
        // application (its callbacks go to this test's main looper). A new process has none of the
        // last test's downloads either: they are stopped on the old instance, whose task ids the new
        // one gives out again.
        val singleton = OkDownload::class.java.getDeclaredField("singleton").apply { isAccessible = true }
        (singleton.get(null) as OkDownload?)?.downloadDispatcher()?.cancelAll()
        // DownloadService's static task and batch maps are emptied too, so ids the fresh
        // OkDownload hands out again cannot meet a stale entry.
        DownloadService.tasks.clear()
        DownloadService.batches.clear()
        singleton.set(null, null)
        OkDownload.setSingletonInstance(
            OkDownload.Builder(RuntimeEnvironment.getApplication()).processFileStrategy(TimedParkFileStrategy()).build()
        )
        // Clearing BrowserDB's static instance makes the next getInstance open the database anew
        // for this test's application.
        BrowserDB::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // OkDownload checks the free space of the target's file system before it writes.
        ShadowStatFs.registerStats(File(DownloadService.downloadDir).parentFile!!.parentFile!!, 1_000_000, 500_000, 500_000)
        // The same stats go on the cache directory's parent: half of the 1,000,000 blocks are
        // reported free and available, on both file systems the downloads touch.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().cacheDir.parentFile!!, 1_000_000, 500_000, 500_000)
    }

    /**
     * The download_data row of url and name once it reaches state, running the main looper meanwhile
     * (up to 90 s: the class's first download, with the app's start beside it, took 26 s under load).
     */
    private fun awaitState(url: String, name: String, state: Int): DownloadRow? {
        val dao = BrowserDB.getInstance().getDownloadDao()
        var found: DownloadRow? = null
        // The deadline is 90 s ahead on nanoTime, which is monotonic, unlike wall-clock time.
        val end = System.nanoTime() + 90_000_000_000L
        while (System.nanoTime() < end) {
            // Idling runs the callbacks OkDownload posted to the main looper; the row only changes
            // when they run.
            shadowOf(Looper.getMainLooper()).idle()
            // The DAO query runs on an IO thread while this thread blocks for its result.
            found = runBlocking(Dispatchers.IO) { dao.find(url, name) }
            // The loop stops once the row's quality field, which holds the download state, equals
            // the target; a missing row keeps it going.
            if (found?.quality == state) break
            Thread.sleep(50)
        }
        // On timeout this is the last row seen, which may be null or in another state, so the
        // callers' assertions report the miss.
        return found
    }

    @Test
    fun plainFileIsDownloadedIntoTheDownloadsTable() {
        // 300,000 bytes of a repeating pattern (0, 7, 14, ...), so a misplaced or dropped range
        // fails the byte comparison.
        val body = ByteArray(300_000) { (it * 7).toByte() }
        LocalFileServer(mapOf("/files/clip.mp4" to ("video/mp4" to body))).use { server ->
            val url = server.url("/files/clip.mp4")
            val item = MediaItem().apply {
                this.url = url
                pageUrl = server.url("/page")
                fileName = "clip.mp4"
                mimeType = "mp4"
            }
            runBlocking(Dispatchers.IO) { DownloadService.start(listOf(item)) }

            // OkDownload runs the task and calls its listener back on the main thread.
            val row = awaitState(url, "clip.mp4", 4)
            val file = File(DownloadService.downloadDir, "clip.mp4")
            assertArrayEquals(body, file.readBytes())
            assertNotNull(row)
            // download_data: state 4 = done, progress 100, sizes, file path.
            assertEquals(4, row!!.quality)
            assertEquals(100, row.priority)
            // Equals body.size, the Content-Length the server sent.
            assertEquals(300_000L, row.size)
            assertEquals(file.absolutePath, row.url)
        }
    }

    @Test
    fun hlsPlaylistIsDownloadedSegmentBySegment() {
        // Segment i has 1000 + i bytes, so the row's total size is 1000 + 1001 + 1002 = 3003.
        val segments = (0 until 3).map { i -> ByteArray(1000 + i) { (it + i).toByte() } }
        // Each segment's duration is followed by its title, which adds nothing to the 12 s. The
        // segments' AES key is 16 raw bytes.
        val key = ByteArray(16) { (it * 37 + 128).toByte() }
        // The key and segment URIs are relative, so they resolve against /hls/ to the paths
        // registered below; a wrong base would get the server's 404.
        val playlist = "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXT-X-KEY:METHOD=AES-128,URI=\"key.bin\"\n" +
            (0 until 3).joinToString("") { "#EXTINF:4.0,Part $it\nseg$it.ts\n" } + "#EXT-X-ENDLIST\n"
        val files = HashMap<String, Pair<String, ByteArray>>()
        files["/hls/index.m3u8"] = "application/vnd.apple.mpegurl" to playlist.toByteArray()
        files["/hls/key.bin"] = "application/octet-stream" to key
        segments.forEachIndexed { i, bytes -> files["/hls/seg$i.ts"] = "video/mp2t" to bytes }
        LocalFileServer(files).use { server ->
            val url = server.url("/hls/index.m3u8")
            // What the sniffer attaches to a detected HLS stream, then what the detect sheet starts.
            val qualities = runBlocking(Dispatchers.IO) { CacheRefreshJob.parseM3u8Tasks(url, "show.m3u8", false) }
            // A media playlist with no variant streams; the test expects exactly one quality from
            // it.
            assertEquals(1, qualities.size)
            val item = MediaItem().apply {
                this.url = url
                mimeType = "m3u8"
                fileName = "show.m3u8"
                variants = qualities
            }
            runBlocking(Dispatchers.IO) { DownloadService.start(listOf(item)) }

            // The row is keyed by the quality's fileName rather than the item's show.m3u8.
            val name = qualities[0].fileName!!
            val row = awaitState(url, name, 4)
            assertEquals(4, row!!.quality)
            assertEquals(100, row.priority)
            assertEquals(3003L, row.size)

            // row.url is the local playlist's path; its folder also holds the .ts segments and the
            // key.
            val folder = File(row.url).parentFile!!
            segments.forEachIndexed { i, bytes ->
                assertArrayEquals(bytes, File(folder, ".ts/$i.ts").readBytes())
            }
            // Only URI lines are kept, with tags and blank lines dropped, before comparing them
            // with the rewritten segment paths.
            val local = File(folder, name).readLines().filter { it.isNotEmpty() && !it.startsWith("#") }
            assertEquals(listOf(".ts/0.ts", ".ts/1.ts", ".ts/2.ts"), local)
            // The key is kept beside the local playlist, byte for byte.
            assertArrayEquals(key, File(folder, "tscrypt.key").readBytes())
            val info = runBlocking(Dispatchers.IO) { BrowserDB.getInstance().getM3u8DownloadDao().find(url, name) }
            assertNotNull(info)
            // Three #EXTINF entries of 4.0 s sum to 12 s, stored here as 12000.
            assertEquals(12000L, info!!.lastSynced)
            // Both fields equal 3, the playlist's segment count.
            assertTrue(info.rank == 3 && info.priority == 3)
        }
    }

    @Test
    fun hlsDownloadIsRemuxedIntoOneMp4() {
        // A real two-second HLS stream (MPEG-TS segments), made by the same ffmpeg program.
        val source = File(RuntimeEnvironment.getApplication().cacheDir, "hls-src").apply { mkdirs() }
        // lavfi testsrc makes 2 s of 64x48 video at 10 fps. -hls_time 1 cuts it into about
        // one-second MPEG-TS segments, and -hls_list_size 0 keeps every segment listed in
        // index.m3u8.
        val make = arrayOf("ffmpeg", "-f", "lavfi", "-i", "testsrc=duration=2:size=64x48:rate=10", "-c:v", "mpeg2video",
            "-f", "hls", "-hls_time", "1", "-hls_list_size", "0", File(source, "index.m3u8").path)
        // exec takes the argument count and array as a C main does; 0 means ffmpeg succeeded.
        assertEquals(0, com.media.ffmpeg.FFMpegCmd.exec(make.size, make))
        // Every file ffmpeg wrote, playlist and segments alike, is served under /hls/ with one
        // generic content type.
        val files = source.listFiles()!!.associate { "/hls/${it.name}" to ("application/octet-stream" to it.readBytes()) }
        LocalFileServer(files).use { server ->
            val url = server.url("/hls/index.m3u8")
            val qualities = runBlocking(Dispatchers.IO) { CacheRefreshJob.parseM3u8Tasks(url, "movie.m3u8", false) }
            val item = MediaItem().apply {
                this.url = url
                mimeType = "m3u8"
                fileName = "movie.m3u8"
                variants = qualities
            }
            runBlocking(Dispatchers.IO) { DownloadService.start(listOf(item)) }

            // Segments fetched (state 4), then the local playlist remuxed: the row becomes the MP4.
            val mp4Name = File(qualities[0].fileName!!).nameWithoutExtension + ".mp4"
            val dao = BrowserDB.getInstance().getDownloadDao()
            var row: DownloadRow? = null
            // At most 400 rounds, each with a 50 ms sleep, so at least 20 s of waiting.
            for (i in 0 until 400) {
                shadowOf(Looper.getMainLooper()).idle()
                row = runBlocking(Dispatchers.IO) { dao.find(url, mp4Name) }
                // The loop ends only when iconUrl reads "mp4"; a row still at the segment stage
                // keeps it waiting.
                if (row?.iconUrl == "mp4") break
                Thread.sleep(50)
            }
            assertEquals("mp4", row!!.iconUrl)
            val mp4 = File(row.url)
            // The MP4 lands directly in downloadDir.
            assertEquals(File(DownloadService.downloadDir), mp4.parentFile)
            assertTrue(mp4.name.endsWith(".mp4"))
            // An MP4 file starts with its "ftyp" box.
            assertEquals("ftyp", String(mp4.readBytes().copyOfRange(4, 8)))
        }
    }

    @Test
    fun downloadThatGetsNoAnswerShowsDownloadFailedAndLeavesNoRow() {
        // A port where nothing listens.
        val port = java.net.ServerSocket(0).use { it.localPort }
        val url = "http://127.0.0.1:$port/files/lost.mp4"
        val item = MediaItem().apply { this.url = url; pageUrl = url; fileName = "lost.mp4"; mimeType = "mp4" }
        runBlocking(Dispatchers.IO) { DownloadService.start(listOf(item)) }
        val dao = BrowserDB.getInstance().getDownloadDao()
        // The row exists right after start, before any network answer.
        assertNotNull(runBlocking(Dispatchers.IO) { dao.find(url, "lost.mp4") })

        // The task's end (on the main thread) tells the user, and its row goes.
        val failed = RuntimeEnvironment.getApplication().getString(com.ixvoro.quick.browser.R.string.download_status_failed)
        // Compares against the resolved failed-status string from the app's resources rather than
        // a literal.
        assertTrue(idleUntil(3600) { ShadowToast.getTextOfLatestToast() == failed })
        // After the failure the row is removed, not left behind in a failed state.
        assertTrue(idleUntil { runBlocking(Dispatchers.IO) { dao.find(url, "lost.mp4") } == null })
    }

    /** The browser tab of the started main window with url loaded; its WebView's download listener. */
    private fun downloadListenerOfTab(url: String): android.webkit.DownloadListener {
        // Tab state lives on the static TabManager, so it is reset before a new MainActivity is
        // built.
        app.screenshot.TabManager.reset()
        val main = org.robolectric.Robolectric.buildActivity(com.ixvoro.quick.browser.ui.main.MainActivity::class.java).setup().get()
        // single() throws unless the main window holds exactly one BrowserFragment.
        val browser = main.supportFragmentManager.fragments.filterIsInstance<app.browser.ui.BrowserFragment>().single()
        browser.loadUrl(url, "test")
        // Idling lets the load's posted work run, so the active tab's WebView has its listener
        // set.
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric's WebView shadow keeps the listener that was set, so the test can call it
        // directly, as the WebView would.
        return shadowOf(app.screenshot.TabManager.activeTab!!.webView!!).downloadListener
    }

    @Test
    fun fileLinkHandedToTheDownloadListenerIsDownloaded() {
        val body = ByteArray(300_000) { (it * 3).toByte() }
        LocalFileServer(mapOf("/docs/report.pdf" to ("application/pdf" to body))).use { server ->
            val listener = downloadListenerOfTab(server.url("/docs/"))
            val url = server.url("/docs/report.pdf")
            // The arguments are url, user agent, content disposition, MIME type and content
            // length.
            listener.onDownloadStart(url, "UA", "attachment", "application/pdf", body.size.toLong())

            // The expected name is the URL's last path segment.
            assertEquals(4, awaitState(url, "report.pdf", 4)?.quality)
            assertArrayEquals(body, File(DownloadService.downloadDir, "report.pdf").readBytes())
        }
    }

    @Test
    fun dataUriHandedToTheDownloadListenerIsSavedAsAFile() {
        val bytes = byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8)
        // Eight bytes, 1 to 8, carried inline as base64, so no server is needed.
        val url = "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(bytes)
        val listener = downloadListenerOfTab("https://example.com/gallery")
        // No content disposition, and a length of -1, which is how WebView reports an unknown
        // length.
        listener.onDownloadStart(url, "UA", null, "image/png", -1)

        val name = android.webkit.URLUtil.guessFileName(url, null, null)
        val row = awaitState(url, name, 4)
        assertEquals(4, row?.quality)
        assertArrayEquals(bytes, File(DownloadService.downloadDir, name).readBytes())
        // The row's url field holds the saved file's path, not the data URI it came from.
        assertEquals(File(DownloadService.downloadDir, name).absolutePath, row!!.url)
    }

    @Test
    fun finishedVideoShowsItsSheetWhosePlayButtonOpensIt() {
        val body = ByteArray(300_000) { (it * 13).toByte() }
        LocalFileServer(mapOf("/files/song.mp4" to ("video/mp4" to body))).use { server ->
            app.screenshot.TabManager.reset()
            // The activity is built before the download starts, so a window is in front when the
            // finished sheet is shown.
            val main = org.robolectric.Robolectric.buildActivity(com.ixvoro.quick.browser.ui.main.MainActivity::class.java).setup().get()
            val url = server.url("/files/song.mp4")
            val item = MediaItem().apply { this.url = url; pageUrl = url; fileName = "song.mp4" }
            runBlocking(Dispatchers.IO) { DownloadService.start(listOf(item)) }
            assertEquals(4, awaitState(url, "song.mp4", 4)?.quality)

            // The window in front shows the finished sheet; its play button opens the video.
            var sheet: app.download.adapter.DownloadBottomSheet? = null
            // The sheet is looked up anew each round and counts only once it is resumed.
            assertTrue(idleUntil {
                sheet = main.supportFragmentManager.fragments.filterIsInstance<app.download.adapter.DownloadBottomSheet>().firstOrNull()
                sheet?.isResumed == true
            })
            assertEquals("song.mp4", sheet!!.binding.headlineText.text.toString())
            // labelText acts as the sheet's play button.
            sheet!!.binding.labelText.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(main).nextStartedActivity
            assertEquals(com.ixvoro.quick.browser.file.VideoOpenActivity::class.java.name, started.component!!.className)
            // The player gets the file's absolute path in the "path" extra.
            assertEquals(File(DownloadService.downloadDir, "song.mp4").absolutePath, started.getStringExtra("path"))
        }
    }

    @Test
    fun downloadIsStoppedAndResumedFromItsNotification() {
        val body = ByteArray(600_000) { (it * 11).toByte() }
        // 600,000 bytes in 8,192-byte pieces 40 ms apart makes 74 pieces and about 3 s per full
        // transfer, which leaves time to stop it midway.
        LocalFileServer(mapOf("/files/big.bin" to ("application/octet-stream" to body)), chunkDelayMs = 40).use { server ->
            val url = server.url("/files/big.bin")
            val item = MediaItem().apply { this.url = url; pageUrl = url; fileName = "big.bin" }
            runBlocking(Dispatchers.IO) { DownloadService.start(listOf(item)) }
            val file = File(DownloadService.downloadDir, "big.bin")
            val dao = BrowserDB.getInstance().getDownloadDao()
            var row: DownloadRow? = null
            // Waits for both the row and some bytes on disk, so the stop lands during the
            // transfer.
            assertTrue(idleUntil {
                row = runBlocking(Dispatchers.IO) { dao.find(url, "big.bin") }
                row != null && file.length() > 0
            })

            // The progress notification's stop button (action 3), then the stopped one's resume (6).
            app.download.task.DownloadNotifier.createActionIntent(row!!.version, 3, url, "big.bin")!!.send()
            assertEquals(3, awaitState(url, "big.bin", 3)?.quality)
            // The stopped file is still short of the full 600,000 bytes.
            assertTrue(file.length() < body.size)
            app.download.task.DownloadNotifier.createActionIntent(row!!.version, 6, url, "big.bin")!!.send()
            // The finished file must match the whole body byte for byte after the resume; the
            // server answers Range requests with 206 and the rest of the body.
            assertEquals(4, awaitState(url, "big.bin", 4)?.quality)
            assertArrayEquals(body, file.readBytes())
        }
    }
}
