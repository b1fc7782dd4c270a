package com.ixvoro.quick.browser.ui.file

import android.app.AppOpsManager
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.BrowserBinding
import app.binding.CategoryBinding
import app.browser.ui.BrowserFragment
import app.filecategory.CleanHeaderHolder
import app.filecategory.GarbageFragment
import app.filecategory.MediaGridAdapter
import app.screenshot.TabManager
import app.ui.navi.WebHomeLayout
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.main.MainActivity
import file.type.FileInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FileCategoryActivityTest {

    @Before
    fun noTabs() = TabManager.reset()

    /** Runs the main looper until done gives true (background loads need real time), at most 5 s. */
    private fun idleUntil(done: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(25)
        }
        return false
    }

    @Test
    fun imagesRowListsThePicturesAndDeleteRemovesOne() {
        // Shared storage with all-files access granted, two pictures and a video in Download.
        ShadowEnvironment.addExternalDir("sdcard")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setPackagesForUid(app.applicationInfo.uid, app.packageName)
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED
        )
        val download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        download.mkdirs()
        File(download, "beach.jpg").writeBytes(ByteArray(2048))
        File(download, "cat.png").writeBytes(ByteArray(1024))
        File(download, "clip.mp4").writeBytes(ByteArray(4096))

        // The main window's home page: its Files button opens the files tab.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val browser = main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        ((browser.binding as BrowserBinding).webHomeView as WebHomeLayout).headerBinding.clItem2.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<GarbageFragment>().single()
        val rows = (tab.binding as CategoryBinding).recyclerView
        var header: CleanHeaderHolder? = null
        assert(idleUntil {
            header = rows.findViewHolderForAdapterPosition(0) as? CleanHeaderHolder
            header != null && header!!.binding.tv3.text.toString() == "2"
        })

        // The Images row opens the category screen of pictures.
        header!!.binding.llImage.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(FileCategoryActivity::class.java.name, started.component!!.className)
        val screen = Robolectric.buildActivity(FileCategoryActivity::class.java, started).setup().get()
        val grid = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assert(idleUntil { (grid.adapter?.itemCount ?: 0) == 2 })
        val adapter = grid.adapter as MediaGridAdapter
        // Newest first, as the index sorts them.
        assertEquals(setOf("beach.jpg", "cat.png"), adapter.items.map { (it as FileInfo).name }.toSet())
        assertEquals(screen.getString(R.string.cat_pictures), screen.findViewById<android.widget.TextView>(R.id.tvTitle).text.toString())

        // A long press on a picture offers Info and Delete; Delete removes the file and its cell.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        val first = adapter.items[0] as FileInfo
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_thumbnail).performLongClick()
        val menu = screen.popupAdapter!!.contentView.findViewById<RecyclerView>(R.id.popup_list)
        menu.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST))
        menu.layout(0, 0, 600, 600)
        menu.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assert(idleUntil { grid.adapter?.itemCount == 1 })
        assertFalse(File(first.path).exists())
        assertNotNull(File(download, "clip.mp4").takeIf { it.exists() })
    }
}
