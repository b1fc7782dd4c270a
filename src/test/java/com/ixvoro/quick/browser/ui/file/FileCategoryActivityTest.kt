package com.ixvoro.quick.browser.ui.file

import android.content.Intent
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
import app.launch.KeyValueStore
import app.screenshot.TabManager
import app.ui.navi.WebHomeLayout
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB
import com.ixvoro.quick.browser.file.PhotoOpenActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import testing.idleUntil
import testing.grantAllFilesAccess

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FileCategoryActivityTest {

    @Before
    fun newApp() {
        // Each test is a new start of the app: no tabs, the database opened on this test's files,
        // and no media index yet (the key-value store outlives a test), so the files tab scans.
        TabManager.reset()
        BrowserDB::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        KeyValueStore.putValue(false, "KEY_HAS_FILE_CACHE")
    }

    private lateinit var download: File

    /**
     * Shared storage with all-files access granted, two pictures, a video and a document in
     * Download; the main window's home page, whose Files button opens the files tab; the category
     * row that row picks is tapped and the category screen it starts is returned.
     */
    private fun openCategory(row: (CleanHeaderHolder) -> View): FileCategoryActivity {
        grantAllFilesAccess()
        download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        download.mkdirs()
        File(download, "beach.jpg").writeBytes(ByteArray(2048))
        File(download, "cat.png").writeBytes(ByteArray(1024))
        File(download, "clip.mp4").writeBytes(ByteArray(4096))
        File(download, "report.pdf").writeBytes(ByteArray(512))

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
        }) { "pictures counted: ${header?.binding?.tv3?.text}, rows: ${rows.adapter?.itemCount}" }
        row(header!!).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(FileCategoryActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(FileCategoryActivity::class.java, started).setup().get()
    }

    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    @Test
    fun imagesRowListsThePicturesAndDeleteRemovesOne() {
        // The Images row opens the category screen of pictures.
        val screen = openCategory { it.binding.llImage }
        val grid = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assert(idleUntil { (grid.adapter?.itemCount ?: 0) == 2 })
        val adapter = grid.adapter as MediaGridAdapter
        // Newest first, as the index sorts them.
        assertEquals(setOf("beach.jpg", "cat.png"), adapter.items.map { (it as FileInfo).name }.toSet())
        assertEquals(screen.getString(R.string.cat_pictures), screen.findViewById<android.widget.TextView>(R.id.tvTitle).text.toString())

        // A long press on a picture offers Info and Delete; Delete removes the file and its cell.
        layOut(grid)
        val first = adapter.items[0] as FileInfo
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_thumbnail).performLongClick()
        val menu = screen.popupAdapter!!.contentView.findViewById<RecyclerView>(R.id.popup_list)
        menu.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST))
        menu.layout(0, 0, 600, 600)
        menu.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assert(idleUntil { grid.adapter?.itemCount == 1 })
        assertFalse(File(first.path).exists())
        assertNotNull(File(download, "clip.mp4").takeIf { it.exists() })

        // A tap on the picture left opens it in the photo viewer.
        layOut(grid)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_thumbnail).performClick()
        val viewer = shadowOf(screen).nextStartedActivity
        assertEquals(PhotoOpenActivity::class.java.name, viewer.component!!.className)
        assertEquals(0, viewer.getIntExtra("currentPosition", -1))
        assertEquals(listOf((adapter.items[0] as FileInfo).path), PhotoOpenActivity.imagePaths)
    }

    @Test
    fun aDocumentOpensInAnotherAppThroughTheFileProvider() {
        // The Documents row lists the PDF; a tap hands it to a viewer app as a content URI.
        val screen = openCategory { it.binding.llDocument }
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assert(idleUntil { (list.adapter?.itemCount ?: 0) == 1 })
        layOut(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val view = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        assertEquals("content", view.data!!.scheme)
        assertEquals("com.ixvoro.quick.browser.fileprovider", view.data!!.authority)
        assertEquals("report.pdf", view.data!!.lastPathSegment)
    }
}
