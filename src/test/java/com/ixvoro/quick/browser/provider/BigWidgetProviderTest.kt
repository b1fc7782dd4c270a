package com.ixvoro.quick.browser.provider

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.launch.KeyValueStore
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.main.MainActivity
import com.ixvoro.quick.browser.ui.start.StartActivity
import com.ixvoro.quick.browser.ui.task.TaskActivity
import notification.NotifyHelper2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import java.time.Duration

/**
 * The widget's update fills the storage card with the junk size of the last scan (else the used
 * share of storage) and the memory ring; its process button starts StartActivity with the widget
 * as the source, which opens the process screen.
 */
@RunWith(RobolectricTestRunner::class)
class BigWidgetProviderTest {

    // Adds the widget and waits until its update has filled the storage card.
    private fun filledWidget(): View {
        val manager = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
        val id = manager.createWidget(BigWidgetProvider::class.java, R.layout.widget_big)
        var view: View? = null
        var waited = 0
        while (waited < 300 && view?.findViewById<TextView>(R.id.widget_storage_size_text)?.text.isNullOrEmpty()) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            view = manager.getViewFor(id)
            waited++
        }
        return view!!
    }

    @Test
    fun withoutAScanSizeTheCardShowsTheUsedShareOfStorage() {
        KeyValueStore.putValue(0L, "SCAN_RESULT_SIZE")
        // 29 of every 100 blocks used: 0.29 of the whole, shown as 29, not 28
        for (dir in listOf(Environment.getExternalStorageDirectory(), Environment.getDataDirectory())) {
            ShadowStatFs.registerStats(dir, 100, 71, 71)
        }
        assertEquals("29", filledWidget().findViewById<TextView>(R.id.widget_storage_size_text).text.toString())
    }

    @Test
    fun updateFillsTheCardsAndNewsButtonStartsTheApp() {
        val app = RuntimeEnvironment.getApplication()
        KeyValueStore.putValue(1610612736L, "SCAN_RESULT_SIZE")
        val root = filledWidget()
        assertEquals("1.5", root.findViewById<TextView>(R.id.widget_storage_size_text).text.toString())
        assertEquals("G", root.findViewById<TextView>(R.id.widget_storage_size_unit).text.toString())
        assertEquals(View.GONE, root.findViewById<View>(R.id.widget_storage_scanning_text).visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.widget_memory_value).visibility)
        assertTrue(root.findViewById<TextView>(R.id.widget_memory_value).text.toString().toInt() in 0..100)

        root.findViewById<View>(R.id.widget_action_process).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(StartActivity::class.java.name, intent.component?.className)
        assertEquals(NotifyHelper2.TYPE_PROCESS, intent.getIntExtra("KEY_NOTIFY_TYPE", 0))
        assertEquals(NotifyHelper2.SOURCE_WIDGET, intent.getIntExtra("KEY_NOTIFY_FROM", 0))

        // The splash hands the button's type to the main window, which opens the process screen.
        val start = Robolectric.buildActivity(StartActivity::class.java, intent).setup().get()
        var next: Intent? = null
        repeat(200) {
            if (next == null) {
                shadowOf(start.mainLooper).idleFor(Duration.ofMillis(100))
                next = shadowOf(start).nextStartedActivity
            }
        }
        assertEquals(MainActivity::class.java.name, next!!.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertEquals(TaskActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }
}
