package app.search

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.launch.KeyValueStore
import app.launch.SearchEngine
import app.launch.SearchEngines
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The search-engine picker: it lists the engines with the stored one selected; a tapped row and
 * confirm hand that engine to the caller's callback, which stores it as the search bar and the
 * settings row do, and the search URL follows the new engine.
 */
@RunWith(RobolectricTestRunner::class)
class SearchEngineDialogTest {

    @Test
    fun pickingAnEngineChangesTheStoredEngineAndTheSearchUrl() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        KeyValueStore.putValue("google", "KEY_CURRENT_SEARCH_ENGINE")
        val picked = ArrayList<SearchEngine>()
        val dialog = SearchEngineDialog()
        dialog.callback = { engine ->
            picked.add(engine)
            KeyValueStore.putValue(engine.key, "KEY_CURRENT_SEARCH_ENGINE")
        }
        dialog.showSafely(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()

        val list: RecyclerView = dialog.binding.rvEngines
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val adapter = list.adapter as EngineAdapter
        assertEquals(SearchEngines.engines, adapter.items)
        assertEquals("google", adapter.selectedEngine?.key)

        // Tap the Bing row, then confirm.
        val bingIndex = SearchEngines.engines.indexOfFirst { it.key == "bing" }
        list.findViewHolderForAdapterPosition(bingIndex)!!.itemView.performClick()
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertTrue((list.findViewHolderForAdapterPosition(bingIndex) as EngineViewHolder).binding.llContainer.isSelected)
        dialog.binding.tvConfirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("bing"), picked.map { it.key })
        assertEquals("bing", KeyValueStore.getString("KEY_CURRENT_SEARCH_ENGINE", null))
        assertEquals("https://www.bing.com/search?q=quick+browser", SearchEngines.buildSearchUrl(" quick browser "))
        assertFalse(dialog.isAdded)
    }
}
