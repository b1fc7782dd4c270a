package com.ixvoro.quick.browser.ui.garbage.ui

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.binding.BrowserBinding
import app.binding.TaskEndBinding
import app.browser.ui.BrowserFragment
import app.feed.NewsCardViewHolder
import app.ads4.AdManager
import app.cache.CacheManager
import app.cleaner.ExportRecord
import app.garbage.ChildViewHolder
import app.garbage.GroupViewHolder
import app.launch.KeyValueStore
import app.news.NewsItem
import app.screenshot.TabManager
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.main.MainActivity
import com.ixvoro.quick.browser.ui.news.NewsDetailActivity
import com.google.android.gms.ads.nativead.NativeAd
import notification.NotifyHelper2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration
import testing.LocalBackend
import testing.grantAllFilesAccess

/**
 * Junk cleaner from the home page's Cleaner tool: the scan finds the leftover and APK files, the
 * app's own cache, the thumbnail folder and an app's cache with their sizes, a file unchecked in the list is kept, the clean deletes the others and the result
 * page shows the size freed and the backend's news under it, a row opening its article; the junk left is the toolbar notification's size.
 */
@RunWith(RobolectricTestRunner::class)
class GarbageActivityTest {
    @get:Rule val backend = LocalBackend()

    /**
     * Runs the main looper, its clock 100 ms on a round (the screen's animations and delays), until done
     * gives true, which the screen's background work also decides; fails after about 15 s of real time.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.nanoTime() + 15_000_000_000L
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(10)
        }
        assertTrue("not reached in 15 s", done())
    }

    private fun nextStarted(activity: android.app.Activity, name: String): Intent? {
        var found: Intent? = null
        idleUntil { shadowOf(activity).nextStartedActivity?.also { found = it }?.component?.className == name }
        return found
    }

    @Test
    fun scansCleansTheSelectedFilesAndShowsTheSizeFreed() {
        TabManager.reset()
        grantAllFilesAccess()
        // The toolbar notification shows its figures to a user whom a deep link brought (DeepLinkCollector's flag).
        KeyValueStore.putValue(true, "DPLK")
        val root = Environment.getExternalStorageDirectory()
        val leftover = File(root, "com.example.gone.tmp").apply { writeBytes(ByteArray(3000)) }
        val log = File(root, "com.example.old.log").apply { writeBytes(ByteArray(5000)) }
        val apk = File(root, "Download/game.apk").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(7000)) }
        val notes = File(root, "notes.txt").apply { writeBytes(ByteArray(100)) }
        // The thumbnails' step looks under the app's external files folder (CacheManager.currentPath)
        // once the storage is mounted, as on a device.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val app = RuntimeEnvironment.getApplication()
        val thumbs = File(app.getExternalFilesDir(null), "DCIM/.thumbnails")
        File(thumbs, "1.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2000)) }
        // An installed app's cache folder (the cache list's step): a file and a temporary file.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.chat"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.chat" }
        })
        val cache = File(root, "Android/data/com.example.chat/cache")
        val cached = File(cache, "img/a.dat").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(4000)) }
        File(cache, "b.tmp").writeBytes(ByteArray(1000))
        // A second app's cache, whose row is left out of the clean.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.maps"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.maps" }
        })
        val kept = File(root, "Android/data/com.example.maps/cache/m.dat").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(500)) }
        // The app's own cache (the app-cache step).
        val ownCache = File(app.cacheDir, "pages/p1.dat").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(6000)) }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val browser = main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        (browser.binding as BrowserBinding).webHomeView.headerBinding.clItem0.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(GarbageActivity::class.java.name, started.component?.className)

        val scan = Robolectric.buildActivity(GarbageActivity::class.java, started).setup().get()
        val list = scan.binding.recyclerView
        idleUntil { scan.adapter.itemCount > 0 && CacheManager.enabled }
        // The groups: leftover files, the app's own cache (the test's file and the images the home page
        // cached), APK files, the thumbnail folder and the app's cache, each with its size, all selected.
        val groups = scan.adapter.children!!
        assertEquals(listOf("Leftover files", "Cache", "APK files", "Thumbnails", "App cache"), groups.map { it.title })
        val ownCacheSize = groups[1].maxAge
        assertTrue(groups[1].excludes!!.single { it.type == 3 }.items!!.contains(ownCache.path))
        assertTrue(ownCacheSize >= 6000L)
        assertEquals(listOf(8000L, 7000L, 2000L, 5500L), groups.filter { it != groups[1] }.map { it.maxAge })
        assertEquals(22500L + ownCacheSize, CacheManager.scannedBytes)

        // The log file's row (its click goes to its check box) is cleared: it is left out of the clean.
        val position = (0 until scan.adapter.itemCount).first { p ->
            (list.findViewHolderForAdapterPosition(p) as? ChildViewHolder)?.titleText?.text == log.name
        }
        val row = list.findViewHolderForAdapterPosition(position) as ChildViewHolder
        assertEquals("4.9KB", row.dateText.text.toString())
        row.rootLayout.performClick()
        assertEquals(17500L + ownCacheSize, CacheManager.scannedBytes)
        assertEquals("Clean " + CacheManager.formatSize(17500L + ownCacheSize), scan.binding.btnClean.text.toString())
        // The app cache's row cleared on its own leaves the clean's list; checked again, it goes with the clean.
        list.scrollToPosition(4)
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        val cacheRow = list.findViewHolderForAdapterPosition((0 until scan.adapter.itemCount).first { p ->
            (list.findViewHolderForAdapterPosition(p) as? ChildViewHolder)?.titleText?.text == app.getString(R.string.garbage_cache_files)
        }) as ChildViewHolder
        cacheRow.rootLayout.performClick()
        assertFalse(CacheManager.pendingPaths.contains(ownCache.path))
        cacheRow.rootLayout.performClick()
        // The second app's cache row is cleared too.
        list.scrollToPosition(scan.adapter.itemCount - 1)
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        (list.findViewHolderForAdapterPosition((0 until scan.adapter.itemCount).first { p ->
            (list.findViewHolderForAdapterPosition(p) as? ChildViewHolder)?.dateText?.text == CacheManager.formatSize(500L)
        }) as ChildViewHolder).rootLayout.performClick()
        assertEquals(17000L + ownCacheSize, CacheManager.scannedBytes)

        // The cache group's check box clears and selects its files; a group's row folds and unfolds them.
        fun group(index: Int): GroupViewHolder {
            // The row is scrolled into the short list, in a layout pass run here.
            list.scrollToPosition(if (index == 0) 0 else 3)
            list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
            list.layout(list.left, list.top, list.right, list.bottom)
            return list.findViewHolderForAdapterPosition(if (index == 0) 0 else 3) as GroupViewHolder
        }
        group(1).checkContainer!!.performClick()
        assertEquals(17000L, CacheManager.scannedBytes)
        group(1).checkContainer!!.performClick()
        assertEquals(17000L + ownCacheSize, CacheManager.scannedBytes)
        val rows = scan.adapter.itemCount
        group(0).clickTarget!!.performClick()
        assertEquals(rows - 2, scan.adapter.itemCount)
        group(0).clickTarget!!.performClick()
        assertEquals(rows, scan.adapter.itemCount)

        scan.binding.btnClean.performClick()
        val next = nextStarted(scan, GarbageNextActivity::class.java.name)
        assertNotNull(next)
        val clean = Robolectric.buildActivity(GarbageNextActivity::class.java, next).setup().get()
        // Robolectric leaves the window GONE, so the animation's drawable is made visible here,
        // as Android does for a shown view, which starts it.
        clean.binding.lottieClean.drawable.setVisible(true, false)
        val end = nextStarted(clean, GarbageEndActivity::class.java.name)
        assertNotNull(end)

        assertFalse(leftover.exists())
        assertFalse(apk.exists())
        assertFalse(thumbs.exists())
        assertFalse(cached.exists())
        assertFalse(ownCache.exists())
        assertTrue(log.exists())
        assertTrue(kept.exists())
        assertTrue(notes.exists())
        // Native ads may be asked for, as after the start screen (AdManager.loadAppOpenAd).
        val adsReady = BaseApplication.adsReady
        BaseApplication.adsReady = true
        val resultPage = Robolectric.buildActivity(GarbageEndActivity::class.java, end).setup()
        val result = resultPage.get()
        assertEquals(CacheManager.formatSize(17000L + ownCacheSize) + " freed", (result.binding as TaskEndBinding).countText.text.toString())
        // The news feed under the result: the backend's first page, newest first, and a loading row; the next
        // page comes once that row is scrolled into view, and ad rows as the feed is scrolled on.
        val feed = (result.binding as TaskEndBinding).recyclerView
        fun relayout() {
            feed.measure(View.MeasureSpec.makeMeasureSpec(feed.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(feed.height, View.MeasureSpec.EXACTLY))
            feed.layout(feed.left, feed.top, feed.right, feed.bottom)
        }
        idleUntil { result.newsAdapter.itemCount == 11 }
        assertEquals(10, (result.newsAdapter.items.last() as NewsItem).type)
        relayout()
        assertEquals("[Sample] New bike lanes open downtown", (feed.findViewHolderForAdapterPosition(0) as NewsCardViewHolder).binding.topCard.text.toString())
        // A news row opens its article, marked as reached from a result page.
        feed.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val article = shadowOf(result).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, article.component?.className)
        assertEquals(1001L, article.getLongExtra("NEWS_ID", 0L))
        assertTrue(article.getBooleanExtra("NEWS_END", false))
        feed.scrollToPosition(10)
        relayout()
        idleUntil { result.newsAdapter.itemCount == 21 }
        assertEquals("[Sample] Youth chess league starts Sunday", (result.newsAdapter.items[10] as NewsItem).news!!.headline)
        // Scrolled on (one row shows at a time), a native ad row goes in after the last visible row; a few rows
        // further, none: an ad comes more than 4 rows after the last one.
        feed.scrollToPosition(16)
        relayout()
        assertEquals(12, (result.newsAdapter.items[17] as NewsItem).type)
        // Once the ad row shows, it holds the loaded native ad; the page's end destroys that ad.
        var adDestroyed = false
        AdManager.nativeAd.onLoaded(object : NativeAd() {
            override fun getHeadline() = "Feed ad"
            override fun getBody() = "Feed ad body"
            override fun destroy() { adDestroyed = true }
        })
        feed.scrollToPosition(17)
        relayout()
        assertNull(AdManager.nativeAd.getLoadedAd())
        feed.scrollToPosition(19)
        relayout()
        assertEquals(listOf(17), result.newsAdapter.items.indices.filter { (result.newsAdapter.items[it] as NewsItem).type == 12 })
        resultPage.pause().stop().destroy()
        assertTrue(adDestroyed)
        BaseApplication.adsReady = adsReady

        // The clean's stored junk size (GarbageCleanJob prunes the scan's results, SizeProvider: the kept log
        // and cache files) feeds the toolbar notification.
        assertEquals(5500L, KeyValueStore.getLong("SCAN_RESULT_SIZE", 0L))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val views = shadowOf(manager).getNotification(NotifyHelper2.STAY_NOTIFY_ID).contentView.apply(app, FrameLayout(app))
        assertEquals("5K", views.findViewById<TextView>(R.id.tv_junk_size).text.toString())
    }

    @Test
    fun cacheRecordKeepsItsPackageThroughAParcel() {
        val record = ExportRecord().apply { name = "Cache"; path = "/sdcard/Android/data/com.example/cache"; packageName = "com.example" }
        val parcel = Parcel.obtain()
        record.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = ExportRecord.CREATOR.createFromParcel(parcel)!!
        parcel.recycle()
        assertEquals(record.path, copy.path)
        assertEquals("com.example", copy.packageName)
    }
}
