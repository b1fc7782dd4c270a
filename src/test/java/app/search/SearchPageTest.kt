/*
 * Drives the search page the way the home page opens it. A search bar tap on MainActivity's
 * BrowserFragment records a start, and openSearchPage builds SearchActivity2 from that recorded
 * intent. Typed or heard words are then submitted, and the test reads the URL the active tab's
 * WebView last loaded. All tests share TabManager and KeyValueStore, so @Before resets the tabs
 * and the engine. Voice tests drive ShadowSpeechRecognizer callbacks by hand, and the permission
 * test feeds a denial into onRequestPermissionsResult.
 */
package app.search

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.speech.SpeechRecognizer
import android.widget.TextView
import app.binding.BrowserBinding
import app.browser.ui.BrowserFragment
import app.dialog3.ConfirmDialog
import app.dialog3.SttDialogFragment
import app.launch.KeyValueStore
import app.launch.SearchEngine
import app.screenshot.TabManager
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer
import java.time.Duration

/**
 * The search page as the home page's search bars open it: the engine picker, words confirmed or
 * heard searched with the chosen engine in the tab (from the top bar, through the main window's
 * result), and the searches kept as history chips that search their words again.
 */
@RunWith(RobolectricTestRunner::class)
class SearchPageTest {

    /**
     * Each test starts with no tabs and Google stored as the engine, so expected URLs are Google's
     * unless a test picks another engine.
     */
    @Before
    fun noTabs() {
        TabManager.reset()
        KeyValueStore.putValue("google", "KEY_CURRENT_SEARCH_ENGINE")
    }

    /**
     * Runs every task already queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Taps the home page's search bar and starts the search page the tap asked for. */
    private fun openSearchPage(main: MainActivity): SearchActivity2 {
        // single() fails unless exactly one BrowserFragment is attached.
        val browser = main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        (browser.binding as BrowserBinding).webHomeView.headerBinding.searchBar.binding.llBg.performClick()
        // A tap only records the start, so the activity is built here from the recorded intent.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SearchActivity2::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SearchActivity2::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Throws if there is no active tab or it has no WebView yet.
     */
    private fun webViewUrl() = shadowOf(TabManager.activeTab!!.webView!!).lastLoadedUrl

    @Test
    fun wordsAreSearchedWithThePickedEngineAndKeptInTheHistoryChips() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val search = openSearchPage(main)
        val bar = search.binding.tvUrl

        // The engine row opens the picker; Bing is picked and confirmed.
        bar.binding.llSearchEngine.performClick()
        idle()
        val dialog = search.supportFragmentManager.fragments.filterIsInstance<SearchEngineDialog>().single()
        val list = dialog.binding.rvEngines
        // Measuring and laying out the RecyclerView makes it bind its view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Looking Bing up by key keeps the test independent of where it sits in the list.
        val bing = (list.adapter as EngineAdapter).items.indexOfFirst { (it as SearchEngine).key == "bing" }
        list.findViewHolderForAdapterPosition(bing)!!.itemView.performClick()
        dialog.binding.tvConfirm.performClick()
        idle()

        bar.binding.etSearch.setText("quick browser")
        bar.binding.tvAction.performClick()
        idle()
        // The space in "quick browser" is sent as + in the query.
        assertEquals("https://www.bing.com/search?q=quick+browser", webViewUrl())
        assertTrue(search.isFinishing)

        // The search is stored (in the background); the search page opened next from a new tab's
        // home page shows it as a chip.
        TabManager.reset()
        // A fresh MainActivity after the reset gives a new tab, whose home page opens the search
        // page again.
        val history = openSearchPage(Robolectric.buildActivity(MainActivity::class.java).setup().get()).binding.flHistory
        var chips = emptyList<String>()
        // The history is written in the background, so this polls: up to 300 rounds of 50 ms real
        // sleep plus 100 ms of looper time, stopping once any chip text appears.
        for (wait in 0 until 300) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            chips = (0 until history.childCount).mapNotNull {
                history.getChildAt(it).findViewById<TextView>(R.id.text_tv)?.text?.toString()
            }
            if (chips.isNotEmpty()) break
        }
        assertEquals("quick browser", chips.firstOrNull())

        // A tap on the chip searches its words again, in the new tab.
        history.getChildAt(0).performClick()
        idle()
        assertEquals("https://www.bing.com/search?q=quick+browser", webViewUrl())
    }

    @Test
    fun theHomePagesTopBarHandsTheConfirmedAddressBackToTheTab() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val browser = main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        (browser.binding as BrowserBinding).webHomeView.binding.topSearchBar.binding.llBg.performClick()
        // The top bar starts the search page for a result, not with a plain start, and marks it
        // with KEY_FROM 1.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(1, request.intent.getIntExtra("KEY_FROM", -1))
        val search = Robolectric.buildActivity(SearchActivity2::class.java, request.intent).setup().get()
        idle()

        search.binding.tvUrl.binding.etSearch.setText("cheap flights")
        search.binding.tvUrl.binding.tvAction.performClick()
        idle()
        // In this path the search page returns the address as result code 1331 instead of loading
        // it itself.
        assertEquals(1331, shadowOf(search).resultCode)
        // receiveResult delivers the result to MainActivity's onActivityResult, which loads it in
        // the tab.
        shadowOf(main).receiveResult(request.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        idle()
        assertEquals("https://www.google.com/search?q=cheap+flights", webViewUrl())
    }

    @Test
    fun wordsHeardBehindTheMicrophoneAreSearched() {
        // With the permission granted, the microphone tap starts listening instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val search = openSearchPage(main)
        search.binding.tvUrl.binding.ivVoice.performClick()
        idle()

        val sheet = search.supportFragmentManager.fragments.filterIsInstance<SttDialogFragment>().single()
        // The shadow of the newest SpeechRecognizer lets the test call its listener's callbacks
        // directly.
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        recognizer.triggerOnReadyForSpeech(Bundle())
        recognizer.triggerOnPartialResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("cheap flights"))
        })
        idle()
        // Partial words are shown with "..." appended while listening goes on.
        assertEquals("cheap flights...", sheet.binding.tvResult.text.toString())
        // The final results bundle is empty, so the search uses the last partial words.
        recognizer.triggerOnResults(Bundle())
        idle()

        assertEquals("https://www.google.com/search?q=cheap+flights", webViewUrl())
        assertTrue(search.isFinishing)
    }

    @Test
    fun theFinalWordsHeardAreSearchedRatherThanTheLastPartOnes() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val search = openSearchPage(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        search.binding.tvUrl.binding.ivVoice.performClick()
        idle()
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        recognizer.triggerOnReadyForSpeech(Bundle())
        fun heard(words: String) = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(words)) }
        recognizer.triggerOnPartialResults(heard("cheap"))
        // Here the final results carry words, and they win over the earlier partial "cheap".
        recognizer.triggerOnResults(heard("cheap flights"))
        idle()
        assertEquals("https://www.google.com/search?q=cheap+flights", webViewUrl())
    }

    @Test
    fun aRefusedMicrophoneIsExplainedAndItsConfirmOpensTheAppsPermissionSettings() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val search = openSearchPage(main)
        search.binding.tvUrl.binding.ivVoice.performClick()
        idle()
        // With no permission granted, the tap requests RECORD_AUDIO; the denial is passed back by
        // hand.
        val request = shadowOf(search).lastRequestedPermission
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions.single())
        search.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()

        val explanation = search.supportFragmentManager.fragments.filterIsInstance<ConfirmDialog>().single()
        explanation.binding.btnSubmit.performClick()
        idle()
        val settings = shadowOf(search).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings intent targets this app through a package: URI.
        assertEquals("package:" + search.packageName, settings.dataString)
    }
}
