package app.dialog

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.webkit.WebResourceRequest
import app.browser.ui.BrowserFragment
import app.download.LocalFileServer
import app.download.adapter.DownloadDetailDialog
import app.download.adapter.RenameDialog
import app.dialog2.CancelConfirmDialog
import app.launch.KeyValueStore
import app.screenshot.TabManager
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.download.DownloadService
import com.ixvoro.quick.browser.ui.main.MainActivity
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.file.TimedParkFileStrategy
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import testing.idleUntil
import testing.grantAllFilesAccess

@RunWith(RobolectricTestRunner::class)
class DetectDialogTest {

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
        // A shared storage volume, and all-files access granted as the system settings screen would
        // (the download button's storage step).
        grantAllFilesAccess()
        ShadowStatFs.registerStats(File(DownloadService.downloadDir).parentFile!!.parentFile!!, 1_000_000, 500_000, 500_000)
    }

    /** The main window with server's /watch page loaded in its active tab, the page started. */
    private fun openWatchPage(server: LocalFileServer): Pair<MainActivity, BrowserFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val browser = main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        val page = server.url("/watch")
        browser.loadUrl(page, "test")
        val host = TabManager.activeTab!!
        host.webViewClient.onPageStarted(host.webView!!, page, null)
        return main to browser
    }

    /**
     * The page's player asks for url (off the main thread, as the WebView asks its client); wait
     * false: the request goes on while the test runs the main looper.
     */
    private fun requestFromPage(url: String, wait: Boolean = true) {
        val host = TabManager.activeTab!!
        Thread {
            host.webViewClient.shouldInterceptRequest(host.webView!!, object : WebResourceRequest {
                override fun getUrl(): Uri = Uri.parse(url)
                override fun isForMainFrame() = false
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders(): Map<String, String> = mapOf("Range" to "bytes=0-")
            })
        }.apply { start(); if (wait) join(5000) }
    }

    /**
     * The page's player asks for /v/one.mp4, then for other, then for more of the first one; the download button
     * counts the page's two videos, and a tap on it opens the detect sheet.
     */
    private fun openSheetWithTwoVideos(server: LocalFileServer, main: MainActivity, browser: BrowserFragment, other: String): DetectDialog {
        requestFromPage(server.url("/v/one.mp4"))
        assertTrue(idleUntil { J4.DownloadRegistry.videoCache.size == 1 })
        requestFromPage(other)
        assertTrue(idleUntil { J4.DownloadRegistry.videoCache.size == 2 })
        requestFromPage(server.url("/v/one.mp4"))
        assertTrue(idleUntil { browser.selectedTab == 2 })
        browser.binding.llDownload.performClick()
        assertTrue(idleUntil { main.supportFragmentManager.fragments.any { it is DetectDialog && it.firstResume } })
        return main.supportFragmentManager.fragments.filterIsInstance<DetectDialog>().single()
    }

    @Test
    fun videosFoundOnThePageAreRenamedAndDownloadedFromTheDetectSheet() {
        val one = ByteArray(200_000) { (it * 5).toByte() }
        val two = ByteArray(120_000) { (it * 3).toByte() }
        LocalFileServer(mapOf("/v/one.mp4" to ("video/mp4" to one), "/v/two.mp4" to ("video/mp4" to two))).use { server ->
            val (main, browser) = openWatchPage(server)
            // The detect sheet opens with both videos, checked.
            val sheet = openSheetWithTwoVideos(server, main, browser, server.url("/v/two.mp4"))
            val list = sheet.binding.videoList
            assertEquals(3, list.adapter!!.itemCount)
            assertTrue(sheet.videoInfos.all { it.selected })

            // The larger video (first row) is renamed through its edit button.
            shadowOf(Looper.getMainLooper()).idle()
            val row = list.findViewHolderForAdapterPosition(0) as VideoItemViewHolder
            assertEquals("one.mp4", row.binding.tvTitle.text.toString())
            row.binding.ivEdit.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val rename = main.supportFragmentManager.findFragmentByTag("rename") as RenameDialog
            rename.binding.etEdit.setText("holiday")
            rename.binding.btnConfirm.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("holiday.mp4", row.binding.tvTitle.text.toString())

            // Download queues each checked video under its name (the engine's own run to the end is
            // DownloadServiceTest's).
            sheet.binding.downloadButton.performClick()
            val dao = BrowserDB.getInstance().getDownloadDao()
            assertTrue(idleUntil {
                runBlocking(Dispatchers.IO) {
                    dao.find(server.url("/v/one.mp4"), "holiday.mp4") != null && dao.find(server.url("/v/two.mp4"), "two.mp4") != null
                }
            })
        }
    }

    @Test
    fun aVideosQualityIsChosenOnItsChipsAndThatQualityIsDownloaded() {
        val one = ByteArray(300_000) { (it * 5).toByte() }
        val hd = ByteArray(300_000) { (it * 7).toByte() }
        val sd = ByteArray(200_000) { (it * 3).toByte() }
        LocalFileServer(mapOf("/v/one.mp4" to ("video/mp4" to one), "/v/hd.mp4" to ("video/mp4" to hd), "/v/sd.mp4" to ("video/mp4" to sd))).use { server ->
            val (main, browser) = openWatchPage(server)
            val page = server.url("/watch")
            requestFromPage(server.url("/v/one.mp4"))
            assertTrue(idleUntil { J4.DownloadRegistry.videoCache.size == 1 })
            // The page's player script hands its qualities to the page's bridge.
            val bridge = shadowOf(TabManager.activeTab!!.webView!!).getJavascriptInterface("JsInterface") as J4.JsVideoBridge
            bridge.onRdTubeVideoIntercept(page, """{"video_title":"trip","image_url":"${server.url("/t.jpg")}","media_definitions":[
                {"videoUrl":"${server.url("/v/sd.mp4")}","format":"mp4","quality":"480"},
                {"videoUrl":"${server.url("/v/hd.mp4")}","format":"mp4","quality":"720","defaultQuality":true}]}""")
            assertTrue(idleUntil { J4.DownloadRegistry.videoCache.size == 2 && browser.selectedTab == 2 })

            browser.binding.llDownload.performClick()
            assertTrue(idleUntil { main.supportFragmentManager.fragments.any { it is DetectDialog && it.firstResume } })
            val sheet = main.supportFragmentManager.fragments.filterIsInstance<DetectDialog>().single()
            shadowOf(Looper.getMainLooper()).idle()
            val list = sheet.binding.videoList
            val position = sheet.videoInfos.indexOfFirst { it.variants != null }
            val row = list.findViewHolderForAdapterPosition(position) as VideoItemViewHolder
            // The best quality first; its label opens the chips.
            assertEquals("720P", row.binding.tvResolution.text.toString())
            row.binding.tvResolution.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val chips = row.binding.rvResolutions
            assertEquals(View.VISIBLE, chips.visibility)
            chips.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("480P", (list.findViewHolderForAdapterPosition(position) as VideoItemViewHolder).binding.tvResolution.text.toString())

            sheet.binding.downloadButton.performClick()
            val dao = BrowserDB.getInstance().getDownloadDao()
            assertTrue(idleUntil { runBlocking(Dispatchers.IO) { dao.getAll().any { it.name == server.url("/v/sd.mp4") } } })
        }
    }

    @Test
    fun aStreamsQualityIsChosenOnItsChipsAndThatVariantIsDownloaded() {
        // A master playlist of two real variants (MPEG-TS segments made by the app's ffmpeg program), 96P and 48P.
        val cache = RuntimeEnvironment.getApplication().cacheDir
        val files = HashMap<String, Pair<String, ByteArray>>()
        for ((name, size) in listOf("hi" to "128x96", "lo" to "64x48")) {
            val source = File(cache, "src-$name").apply { mkdirs() }
            val make = arrayOf("ffmpeg", "-f", "lavfi", "-i", "testsrc=duration=2:size=$size:rate=10", "-c:v", "mpeg2video",
                "-f", "hls", "-hls_time", "1", "-hls_list_size", "0", File(source, "index.m3u8").path)
            assertEquals(0, com.media.ffmpeg.FFMpegCmd.exec(make.size, make))
            source.listFiles()!!.forEach { files["/hls/$name/${it.name}"] = "application/octet-stream" to it.readBytes() }
        }
        files["/hls/master.m3u8"] = "application/vnd.apple.mpegurl" to ("#EXTM3U\n" +
            "#EXT-X-STREAM-INF:BANDWIDTH=200000,RESOLUTION=128x96\nhi/index.m3u8\n" +
            "#EXT-X-STREAM-INF:BANDWIDTH=100000,RESOLUTION=64x48\nlo/index.m3u8\n").toByteArray()
        files["/v/one.mp4"] = "video/mp4" to ByteArray(100_000) { (it * 5).toByte() }
        LocalFileServer(files).use { server ->
            val (main, browser) = openWatchPage(server)
            val stream = server.url("/hls/master.m3u8")
            val sheet = openSheetWithTwoVideos(server, main, browser, stream)
            shadowOf(Looper.getMainLooper()).idle()
            val list = sheet.binding.videoList
            val position = sheet.videoInfos.indexOfFirst { it.url == stream }
            val row = list.findViewHolderForAdapterPosition(position) as VideoItemViewHolder
            assertEquals("96P", row.binding.tvResolution.text.toString())
            row.binding.tvResolution.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Each chip shows its variant's height, best first.
            val chips = row.binding.rvResolutions
            assertEquals(listOf("96P", "48P"), (0..1).map { ((chips.findViewHolderForAdapterPosition(it) as ItemViewHolder).binding.divider as TextView).text.toString() })
            chips.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("48P", (list.findViewHolderForAdapterPosition(position) as VideoItemViewHolder).binding.tvResolution.text.toString())
            sheet.binding.downloadButton.performClick()

            // The stream's segments are fetched and remuxed; its row becomes an MP4 of the chosen variant's frames.
            val dao = BrowserDB.getInstance().getDownloadDao()
            var mp4: File? = null
            assertTrue(idleUntil(3600) {
                mp4 = runBlocking(Dispatchers.IO) { dao.getAll() }.firstOrNull { it.name == stream && it.iconUrl == "mp4" }?.let { File(it.url) }
                mp4 != null
            })
            val frame = File(cache, "frame.raw")
            val decode = arrayOf("ffmpeg", "-y", "-i", mp4!!.path, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "gray", frame.path)
            assertEquals(0, com.media.ffmpeg.FFMpegCmd.exec(decode.size, decode))
            // One 8-bit grey frame: width x height bytes.
            assertEquals(64L * 48, frame.length())
        }
    }

    @Test
    fun aPagesOnlyVideoIsDownloadedInTheQualityAndUnderTheNameChosenOnItsSheet() {
        val hd = ByteArray(300_000) { (it * 7).toByte() }
        val sd = ByteArray(300_000) { (it * 3).toByte() }
        LocalFileServer(mapOf("/v/hd.mp4" to ("video/mp4" to hd), "/v/sd.mp4" to ("video/mp4" to sd))).use { server ->
            val (main, browser) = openWatchPage(server)
            val page = server.url("/watch")
            val bridge = shadowOf(TabManager.activeTab!!.webView!!).getJavascriptInterface("JsInterface") as J4.JsVideoBridge
            bridge.onRdTubeVideoIntercept(page, """{"video_title":"trip","image_url":"${server.url("/t.jpg")}","media_definitions":[
                {"videoUrl":"${server.url("/v/sd.mp4")}","format":"mp4","quality":"480"},
                {"videoUrl":"${server.url("/v/hd.mp4")}","format":"mp4","quality":"720","defaultQuality":true}]}""")
            assertTrue(idleUntil { J4.DownloadRegistry.videoCache.size == 1 && browser.selectedTab == 1 })

            // One video on the page: the download button opens its own sheet with its qualities.
            browser.binding.llDownload.performClick()
            assertTrue(idleUntil { main.supportFragmentManager.fragments.any { it is dialogs.DownloadDialog && it.isResumed } })
            val sheet = main.supportFragmentManager.fragments.filterIsInstance<dialogs.DownloadDialog>().single()
            shadowOf(Looper.getMainLooper()).idle()
            val qualities = sheet.binding.recyclerView
            assertEquals(2, qualities.adapter!!.itemCount)
            val sdRow = sheet.adapter.items.indexOfFirst { (it as app.media.MediaItem).url == server.url("/v/sd.mp4") }
            val sdHolder = qualities.findViewHolderForAdapterPosition(sdRow) as app.download.adapter.SiteViewHolder
            // Each row is labelled with its quality's height.
            assertEquals("480P", (sdHolder.binding.divider as TextView).text.toString())
            sdHolder.itemView.performClick()
            // Its edit button renames it (the page's title, no extension yet); the new name is checked, then shown.
            sheet.binding.ivEdit.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val rename = main.supportFragmentManager.findFragmentByTag("rename") as RenameDialog
            rename.binding.etEdit.setText("beach")
            rename.binding.btnConfirm.performClick()
            assertTrue(idleUntil { sheet.binding.timeText.text.toString() == "beach" })
            sheet.binding.btnConfirm.performClick()

            // That quality is queued under that name (the engine's run and the finished sheet are
            // DownloadServiceTest's).
            val dao = BrowserDB.getInstance().getDownloadDao()
            assertTrue(idleUntil { runBlocking(Dispatchers.IO) { dao.find(server.url("/v/sd.mp4"), "beach.mp4") != null } })
        }
    }

    @Test
    fun aPagesOnlyVideoWithoutQualitiesIsNamedFromItsUrlAndRenamedOnlyToAFreeName() {
        val one = ByteArray(300_000) { (it * 5).toByte() }
        LocalFileServer(mapOf("/v/mp4one.mp4" to ("video/mp4" to one))).use { server ->
            val (main, browser) = openWatchPage(server)
            // The page's player asks for the video, then for more of it.
            requestFromPage(server.url("/v/mp4one.mp4"))
            assertTrue(idleUntil { J4.DownloadRegistry.videoCache.size == 1 })
            requestFromPage(server.url("/v/mp4one.mp4"))
            assertTrue(idleUntil { browser.selectedTab == 1 })

            // One video with no qualities: the download button names it from its URL (PrepareDownloadTask,
            // StartDownloadTask) and opens its sheet with that name and no qualities.
            browser.binding.llDownload.performClick()
            assertTrue(idleUntil { main.supportFragmentManager.fragments.any { it is dialogs.DownloadDialog && it.isResumed } })
            val sheet = main.supportFragmentManager.fragments.filterIsInstance<dialogs.DownloadDialog>().single()
            assertEquals(0, sheet.binding.recyclerView.adapter!!.itemCount)
            assertEquals("mp4one.mp4", sheet.binding.timeText.text.toString())

            // A name another download has is refused; the sheet keeps its name until a free one is given.
            val dao = BrowserDB.getInstance().getDownloadDao()
            runBlocking(Dispatchers.IO) { dao.insert(app.browser.MediaItem().apply { name = server.url("/v/old.mp4"); title = "clip.mp4" }) }
            fun rename(to: String) {
                // The edit button takes one click per 500 ms (DebouncedClickListener).
                assertTrue(idleUntil { sheet.binding.ivEdit.performClick(); main.supportFragmentManager.findFragmentByTag("rename") != null })
                shadowOf(Looper.getMainLooper()).idle()
                val rename = main.supportFragmentManager.findFragmentByTag("rename") as RenameDialog
                // The name without its extension, cut at the last "mp4" (the name holds another).
                assertEquals("mp4one", rename.binding.etEdit.text.toString())
                rename.binding.etEdit.setText(to)
                rename.binding.btnConfirm.performClick()
            }
            rename("clip")
            val refused = RuntimeEnvironment.getApplication().getString(R.string.not_be_empty)
            assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == refused })
            assertEquals("mp4one.mp4", sheet.binding.timeText.text.toString())
            rename("mine")
            assertTrue(idleUntil { sheet.binding.timeText.text.toString() == "mine.mp4" })
            sheet.binding.btnConfirm.performClick()

            assertTrue(idleUntil { runBlocking(Dispatchers.IO) { dao.find(server.url("/v/mp4one.mp4"), "mine.mp4") != null } })
        }
    }

    /** The guide page in the active tab, its bundled video found, its download button tapped: the guide's own sheet. */
    private fun openGuideSheet(): Pair<MainActivity, DownloadDetailDialog> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val browser = main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        val page = "https://appassets.androidplatform.net/assets/guide/index.html?lang=en"
        browser.loadUrl(page, "test")
        TabManager.activeTab!!.webViewClient.onPageStarted(TabManager.activeTab!!.webView!!, page, null)
        // The guide page's player asks for the bundled video (served from the app's assets), then
        // for more of it.
        requestFromPage(guide, wait = false)
        assertTrue(idleUntil { J4.DownloadRegistry.videoCache.size == 1 })
        requestFromPage(guide, wait = false)
        assertTrue(idleUntil { browser.selectedTab == 1 })
        browser.binding.llDownload.performClick()
        assertTrue(idleUntil { main.supportFragmentManager.fragments.any { it is DownloadDetailDialog && it.isResumed } })
        shadowOf(Looper.getMainLooper()).idle()
        return main to main.supportFragmentManager.fragments.filterIsInstance<DownloadDetailDialog>().single()
    }

    private val guide = "https://appassets.androidplatform.net/assets/guide/assets/guide.mp4"

    /**
     * Whether the download service queues the guide video's row under name (on its IO thread, as the sheet's
     * button hands it on), read while the main looper stands still: only the WebView serves the guide's address,
     * so the engine's fetch fails, and its end, which OkDownload hands to the main thread, removes the row again.
     */
    private fun guideQueued(name: String): Boolean {
        val dao = BrowserDB.getInstance().getDownloadDao()
        repeat(2400) {
            if (runBlocking(Dispatchers.IO) { dao.find(guide, name) } != null) return true
            Thread.sleep(25)
        }
        return false
    }

    @Test
    fun theGuideVideoOpensItsOwnSheetWithItsQualitiesAndIsDownloadedFromIt() {
        // Its download button opens the guide's own sheet: the fixed name, its four qualities.
        val (_, sheet) = openGuideSheet()
        assertEquals("Demo_Dancing girl", sheet.binding.timeText.text.toString())
        assertEquals(4, sheet.binding.recyclerView.adapter!!.itemCount)

        // Its download button queues the video under that name (no copyright notice for the guide).
        sheet.binding.btnConfirm.performClick()
        assertTrue(guideQueued("Demo_Dancing girl.mp4"))
    }

    @Test
    fun theGuideSheetsEditButtonRenamesTheVideoThatItsDownloadButtonThenQueues() {
        val (main, sheet) = openGuideSheet()
        sheet.binding.ivEdit.performClick()
        assertTrue(idleUntil { main.supportFragmentManager.fragments.any { it is RenameDialog && it.isResumed } })
        val rename = main.supportFragmentManager.fragments.filterIsInstance<RenameDialog>().single()
        assertEquals("Demo_Dancing girl", rename.binding.etEdit.text.toString())
        rename.binding.etEdit.setText("My dance")
        rename.binding.btnConfirm.performClick()
        // The new name is checked against the download folder and the downloads, then shown on the sheet.
        assertTrue(idleUntil { sheet.binding.timeText.text.toString() == "My dance" })

        sheet.binding.btnConfirm.performClick()
        assertTrue(guideQueued("My dance.mp4"))
    }

    @Test
    fun withDownloadsOnWifiOnlyAndNoWifiTheDownloadWaitsForThePromptsContinue() {
        KeyValueStore.putValue(true, "KEY_DOWNLOAD_WIFI_ONLY")
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED)
        )
        val (main, sheet) = openGuideSheet()
        sheet.binding.btnConfirm.performClick()

        // No Wi-Fi: the prompt asks first, and nothing is queued until its continue.
        assertTrue(idleUntil { main.supportFragmentManager.fragments.any { it is CancelConfirmDialog && it.isResumed } })
        val dao = BrowserDB.getInstance().getDownloadDao()
        assertNull(runBlocking(Dispatchers.IO) { dao.find(guide, "Demo_Dancing girl.mp4") })
        main.supportFragmentManager.fragments.filterIsInstance<CancelConfirmDialog>().single().binding.confirmButton.performClick()
        assertTrue(guideQueued("Demo_Dancing girl.mp4"))
        // Continuing turns the Wi-Fi-only setting off.
        assertFalse(KeyValueStore.getBoolean("KEY_DOWNLOAD_WIFI_ONLY", true))
    }
}
