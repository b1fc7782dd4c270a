/*
 * Checks the files tab that the home page's Files tool opens, rendered with Robolectric's native
 * graphics. In the first test, all-files access is granted and five files sit in the public
 * Downloads folder. It waits for the header's category counts and the recent-file rows, saves a
 * screenshot, opens the video in the player and deletes the PDF through its popup menu. In the
 * second test, access is refused. It checks that the access row shows and that a category tap
 * first raises a ConfirmDialog: Later starts nothing, and Allow opens the system's all-files
 * access setting. Each test resets TabManager before building MainActivity.
 */
package app.filecategory

import android.app.AppOpsManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import app.binding.BrowserBinding
import app.binding.CategoryBinding
import app.browser.ui.BrowserFragment
import app.file.opener.ConfirmDialog
import app.screenshot.TabManager
import com.ixvoro.quick.browser.file.VideoOpenActivity
import com.ixvoro.quick.browser.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration
import testing.grantAllFilesAccess

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GarbageFragmentTest {

    @Test
    fun filesTabCountsTheFilesInTheDownloadFolder() {
        // Tab state lives on the static TabManager, so it is reset before the activity is built.
        TabManager.reset()
        // A shared storage volume, and all-files access granted as the system settings screen would.
        grantAllFilesAccess()
        val download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        download.mkdirs()
        // Two images, one video and one PDF, each non-empty.
        File(download, "beach.jpg").writeBytes(ByteArray(2048))
        File(download, "cat.png").writeBytes(ByteArray(1024))
        File(download, "clip.mp4").writeBytes(ByteArray(4096))
        File(download, "report.pdf").writeBytes(ByteArray(512))
        // notes.bin fits none of the six categories: the counts total 4, and it is not among the
        // recent rows.
        File(download, "notes.bin").writeBytes(ByteArray(16))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The home page's Files tool opens the files tab.
        val browser = activity.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        (browser.binding as BrowserBinding).webHomeView.headerBinding.clItem2.performClick()
        // Idling lets the fragment transaction started by the click commit before the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<GarbageFragment>().single()

        val recycler = (fragment.binding as CategoryBinding).recyclerView
        var header: CleanHeaderHolder? = null
        // Polls up to 600 rounds of 25 ms until the list has its 6 rows and row 0 is bound as the
        // header.
        for (i in 0 until 600) {
            shadowOf(Looper.getMainLooper()).idle()
            if (recycler.adapter?.itemCount == 6) {
                header = recycler.findViewHolderForAdapterPosition(0) as? CleanHeaderHolder
                if (header != null) break
            }
            Thread.sleep(25)
        }
        // The failure message carries the row and file counts and both paths, to tell a missed
        // scan from a wrong folder.
        assertNotNull("header row shown; rows: ${recycler.adapter?.itemCount}, files: ${fragment.getViewModel().files.value?.size}, storage: ${Environment.getExternalStorageDirectory()}, download: $download", header)
        val b = header!!.binding
        // Images, videos, documents, APKs, audio, archives.
        assertEquals("2", b.tv3.text.toString())
        assertEquals("1", b.tv8.text.toString())
        assertEquals("1", b.tv2.text.toString())
        assertEquals("0", b.tv1.text.toString())
        assertEquals("0", b.tv4.text.toString())
        assertEquals("0", b.tv9.text.toString())
        assertEquals(View.VISIBLE, b.tv3.visibility)
        // Header, access row (hidden, access is granted), then the four recent files.
        val names = (2 until 6).map { (recycler.adapter as GarbageAdapter).items[it] as file.type.FileInfo }.map { it.name }.toSet()
        assertEquals(setOf("beach.jpg", "cat.png", "clip.mp4", "report.pdf"), names)

        val view = activity.window.decorView
        // A bitmap the size of the decor view; with native graphics, draw produces real pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the test's working directory; the PNG is only written, never
        // compared.
        val dir = File("target/screens").apply { mkdirs() }
        File(dir, "files-tab.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // A tap on the recent video opens it in the player.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 4000)
        // Positions are found by name, since the order of the recent rows is not asserted.
        val clip = (recycler.adapter as GarbageAdapter).items.indexOfFirst { (it as? file.type.FileInfo)?.name == "clip.mp4" }
        recycler.findViewHolderForAdapterPosition(clip)!!.itemView.performClick()
        // nextStartedActivity takes the most recent intent the activity started.
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(VideoOpenActivity::class.java.name, player.component!!.className)
        assertEquals(File(download, "clip.mp4").path, player.getStringExtra("path"))

        // The recent document's more button opens its menu; Delete removes the file.
        Thread.sleep(510)
        val pdf = (recycler.adapter as GarbageAdapter).items.indexOfFirst { (it as? file.type.FileInfo)?.name == "report.pdf" }
        (recycler.findViewHolderForAdapterPosition(pdf) as FileItemHolder).binding.image.performClick()
        // The popup's list gets an explicit measure and layout here so its rows have view holders
        // to click.
        val menu = fragment.popup!!.contentView.findViewById<androidx.recyclerview.widget.RecyclerView>(com.ixvoro.quick.browser.R.id.popup_list)
        menu.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST))
        menu.layout(0, 0, 600, 600)
        menu.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Deletion may finish after the click returns, so the test polls up to 600 × 25 ms for the
        // file to go.
        for (i in 0 until 600) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!File(download, "report.pdf").exists()) break
            Thread.sleep(25)
        }
        assertEquals(false, File(download, "report.pdf").exists())
    }

    @Test
    fun withoutStorageAccessTheTabAsksBeforeACategoryOpens() {
        TabManager.reset()
        // Shared storage, all-files access refused.
        ShadowEnvironment.addExternalDir("sdcard")
        val app = RuntimeEnvironment.getApplication()
        // Maps the app's uid to its package, so the AppOps mode below is found for that pair.
        shadowOf(app.packageManager).setPackagesForUid(app.applicationInfo.uid, app.packageName)
        // MODE_ERRORED refuses MANAGE_EXTERNAL_STORAGE, as a user declining in settings would.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ERRORED
        )
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val browser = activity.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        (browser.binding as BrowserBinding).webHomeView.headerBinding.clItem2.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<GarbageFragment>().single()
        val recycler = (fragment.binding as CategoryBinding).recyclerView
        var header: CleanHeaderHolder? = null
        var access: ConfirmViewHolder? = null
        // Waits until row 0 is the header and row 1 the access row.
        for (i in 0 until 600) {
            shadowOf(Looper.getMainLooper()).idle()
            header = recycler.findViewHolderForAdapterPosition(0) as? CleanHeaderHolder
            access = recycler.findViewHolderForAdapterPosition(1) as? ConfirmViewHolder
            if (header != null && access != null) break
            Thread.sleep(25)
        }
        // The access row shows.
        assertEquals(View.VISIBLE, access!!.binding.otherView.visibility)

        // A category row asks first; Later leaves the tab as it is.
        header!!.binding.llImage.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        var ask = activity.supportFragmentManager.fragments.filterIsInstance<ConfirmDialog>().single()
        // Later dismisses the dialog without leaving the tab.
        ask.binding.tvLater.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(activity).nextStartedActivity)

        // Allow (a tap past the rows' double-tap window) sends the user to the system's all-files
        // access setting of the app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(600)
        header.binding.llImage.performClick()
        // The dialog has to appear again for the second tap before Allow can be pressed.
        for (i in 0 until 600) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.supportFragmentManager.fragments.any { it is ConfirmDialog }) break
            Thread.sleep(25)
        }
        ask = activity.supportFragmentManager.fragments.filterIsInstance<ConfirmDialog>().single()
        ask.binding.llConfirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Allow starts an intent with the all-files access settings action.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).nextStartedActivity.action)
    }
}
