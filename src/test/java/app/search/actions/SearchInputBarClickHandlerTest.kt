// Waits for SearchInputBar (and its layout's pinned ids) to be in the build: then rename to .kt.
package app.search.actions

import android.Manifest
import android.os.Bundle
import android.os.Looper
import android.speech.SpeechRecognizer
import androidx.fragment.app.FragmentActivity
import app.dialog3.SttDialogFragment
import app.launch.KeyValueStore
import app.launch.SearchEngines
import app.search.EngineAdapter
import app.search.SearchEngineDialog
import com.ixvoro.quick.browser.ui.search.widget.SearchInputBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer
import searchbar.SearchCallback

/**
 * The home search bar's engine row opens the picker and the picked engine is stored and searched
 * with; its microphone opens the voice sheet and the words heard are searched.
 */
@RunWith(RobolectricTestRunner::class)
class SearchInputBarClickHandlerTest {

    private val searched = ArrayList<String>()

    private fun bar(activity: FragmentActivity): SearchInputBar {
        val bar = SearchInputBar(activity)
        activity.setContentView(bar)
        bar.setSearchCallback(object : SearchCallback {
            override fun isInputEnabled() = false
            override fun onClick() {}
            override fun onCancel() {}
            override fun onSearch(text: String) { searched.add(text) }
            override fun onInputChanged(text: String) {}
        })
        return bar
    }

    @Test
    fun engineRowPicksTheSearchEngine() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        KeyValueStore.putValue("google", "KEY_CURRENT_SEARCH_ENGINE")
        val bar = bar(activity)
        bar.binding.llSearchEngine.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<SearchEngineDialog>().single()
        val list = dialog.binding.rvEngines
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val yandex = (list.adapter as EngineAdapter).items.indexOfFirst { (it as app.launch.SearchEngine).key == "yandex" }
        list.findViewHolderForAdapterPosition(yandex)!!.itemView.performClick()
        dialog.binding.tvConfirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("yandex", KeyValueStore.getString("KEY_CURRENT_SEARCH_ENGINE", null))
        assertEquals("https://yandex.com/search/?text=news", SearchEngines.buildSearchUrl("news"))
    }

    @Test
    fun microphoneSearchesTheWordsHeard() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val bar = bar(activity)
        bar.binding.ivVoice.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<SttDialogFragment>().single()
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        recognizer.triggerOnPartialResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("cheap flights"))
        })
        recognizer.triggerOnResults(Bundle())
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("cheap flights"), searched)
        assertEquals(false, sheet.isAdded)
    }
}
