package com.ixvoro.quick.browser.provider

import android.appwidget.AppWidgetManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.launch.KeyValueStore
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.start.StartActivity
import notification.NotifyHelper2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The widget's update fills the storage card with the junk size of the last scan and the memory
 * ring; its news button starts StartActivity with the widget as the source.
 */
@RunWith(RobolectricTestRunner::class)
class BigWidgetProviderTest {

    @Test
    fun updateFillsTheCardsAndNewsButtonStartsTheApp() {
        val app = RuntimeEnvironment.getApplication()
        KeyValueStore.putValue(1610612736L, "SCAN_RESULT_SIZE")
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        val id = manager.createWidget(BigWidgetProvider::class.java, R.layout.widget_big)

        var view: View? = null
        var waited = 0
        while (waited < 100 && view?.findViewById<TextView>(R.id.widget_storage_size_text)?.text.isNullOrEmpty()) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            view = manager.getViewFor(id)
            waited++
        }
        val root = view!!
        assertEquals("1.5", root.findViewById<TextView>(R.id.widget_storage_size_text).text.toString())
        assertEquals("G", root.findViewById<TextView>(R.id.widget_storage_size_unit).text.toString())
        assertEquals(View.GONE, root.findViewById<View>(R.id.widget_storage_scanning_text).visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.widget_memory_value).visibility)
        assertTrue(root.findViewById<TextView>(R.id.widget_memory_value).text.toString().toInt() in 0..100)

        root.findViewById<View>(R.id.widget_action_news).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(StartActivity::class.java.name, intent.component?.className)
        assertEquals(NotifyHelper2.TYPE_NEWS, intent.getIntExtra("KEY_NOTIFY_TYPE", 0))
        assertEquals(NotifyHelper2.SOURCE_WIDGET, intent.getIntExtra("KEY_NOTIFY_FROM", 0))
    }
}
