/*
 * The app's ad flows are run under Robolectric: the start screen, a return from the background,
 * interstitial scenes after the web store and a page, the voice sheet's native ad, and a VIP user
 * level. AdManager's slots and flags and the ad screens' static isShowing fields live for the
 * whole process, so they are reset after every test; otherwise one test's loaded ad or flag would
 * reach the next. Where a shown ad is needed, the test hands an ad subclass to a slot's onLoaded
 * and later dismisses it through the callback it captured. Where no ad is loaded, the engine's
 * loaders finish on their own, and awaitEngine polls the slot's loading flag. Time passes by
 * idling the main looper for fixed spans.
 */
package app.ads4

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.speech.SpeechRecognizer
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.browser.ResultHandler
import app.dialog3.SttDialogFragment
import com.hjq.permissions.XXPermissions
import com.ixvoro.quick.browser.R
import api.model.ApiClient
import app.ads3.CustomTypeFactory
import app.ads3.DefaultDataStoreFactory
import app.ads3.LiteSchemaFactory
import app.analytics.PlacementEvent
import app.analytics.PlacementKey
import app.event.EventBus
import app.launch.KeyValueStore
import app.screenshot.TabManager
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.ad.InsertAdActivity
import com.ixvoro.quick.browser.ad.StartOpenAdActivity
import com.ixvoro.quick.browser.ui.main.MainActivity
import com.ixvoro.quick.browser.ui.recommend.RecommendWebsitesActivity
import com.ixvoro.quick.browser.ui.start.StartActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiServer
import testing.idleUntil
import java.time.Duration

/**
 * The ad jobs through the app: the start's wait for the app-open ad, the app-open ad on a return
 * from the background, an interstitial scene, and a VIP user. The ad network stand-ins answer
 * "no fill"; where a loaded ad's path is tested, the test puts its own ad in the slot.
 */
@RunWith(RobolectricTestRunner::class)
class AdJobsTest {

    /** A loaded full-screen ad of the test: its show reports the ad on screen. */
    private class ShownOpenAd : AppOpenAd() {
        /**
         * The callback set by the code under test is kept so the test can end the ad itself
         * through onAdDismissedFullScreenContent.
         */
        var callback: FullScreenContentCallback? = null
        /**
         * The activity passed to show, compared with assertSame against the screen that was built.
         */
        var shownOn: Activity? = null
        override fun setFullScreenContentCallback(callback: FullScreenContentCallback) { this.callback = callback }
        override fun show(activity: Activity) {
            shownOn = activity
            // Calls the showed callback at once, so the shown path runs in the same step. The !!
            // fails the test if show comes before the callback is set.
            callback!!.onAdShowedFullScreenContent()
        }
    }

    /**
     * Same shape as ShownOpenAd, for the interstitial slot.
     */
    private class ShownInterstitial : InterstitialAd() {
        var callback: FullScreenContentCallback? = null
        var shownOn: Activity? = null
        override fun setFullScreenContentCallback(callback: FullScreenContentCallback) { this.callback = callback }
        override fun show(activity: Activity) {
            shownOn = activity
            callback!!.onAdShowedFullScreenContent()
        }
    }

    private class LoadedNative : NativeAd() {
        /**
         * This headline is the text the voice-sheet test expects in the slot's ad_headline view.
         */
        override fun getHeadline() = "Test headline"
        override fun getBody() = "Test body"
        /**
         * destroy does nothing, so releasing this ad from a slot has no effect beyond the slot.
         */
        override fun destroy() {}
    }

    @Before
    fun reset() {
        // The application is fetched, and so created, before TabManager.reset clears the tab
        // state.
        RuntimeEnvironment.getApplication()
        TabManager.reset()
    }

    @After
    fun releaseSlots() {
        // Each of the four slots is released and its lastError cleared, so no test starts with
        // another test's ad or error.
        listOf(AdManager.appOpenAd, AdManager.insertAd, AdManager.insertAdPreload, AdManager.nativeAd).forEach {
            it.release()
            it.lastError = null
        }
        // Zeroing the last show time keeps one test's shown ad from holding back a later test's
        // interstitial. Within "ggao_time" of a show, no new scene ad appears.
        AdManager.lastAdShowTime = 0L
        AdManager.insertShowing = false
        AdManager.interstitialShown = false
        AdManager.pendingFlag = false
        BaseApplication.adsReady = false
        StartOpenAdActivity.isShowing = false
        InsertAdActivity.isShowing = false
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun startAdWaitEndsOnNoFillAndTheMainWindowComes() {
        // Polls in 100 ms steps, for up to 20 s, until the start screen launches its first
        // activity. The start waits for the app-open ad before moving on.
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        var next: Intent? = null
        var waited = 0L
        while (next == null && waited < 20_000L) {
            idle(100)
            waited += 100
            next = shadowOf(start).nextStartedActivity
        }
        // The app-open ad was asked of the ad engine's "Ad_open" placement; the ad server sent no
        // config, so its loader ended without an ad: no ad screen came, the main window did.
        val loader = LiteSchemaFactory.instance.registry["Ad_open"]!!
        // The "Ad_open" loader stays registered (keepAlive) after its load ends: idle is set and
        // loading is clear.
        assertTrue(loader.keepAlive)
        assertTrue(loader.idle.get())
        assertFalse(loader.loading.get())
        assertFalse(AdManager.appOpenAd.loading)
        assertNull(AdManager.appOpenAd.getLoadedAd())
        assertFalse(start.adShowing)
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun returnFromTheBackgroundShowsTheAppOpenAd() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(500)
        // The loop condition pops one started activity per pass, draining everything setup
        // launched, so the activity read after resume comes from the return.
        while (shadowOf(main.get()).nextStartedActivity != null) continue
        // Ads are allowed and the ad placed only after the stop, so any ad shown comes from the
        // return, not from the first start.
        main.pause().stop()
        BaseApplication.adsReady = true
        val ad = ShownOpenAd()
        // onLoaded puts the test ad in the slot as if a network had answered.
        AdManager.appOpenAd.onLoaded(ad)
        main.restart().resume()

        val shown = shadowOf(main.get()).nextStartedActivity
        assertEquals(StartOpenAdActivity::class.java.name, shown.component!!.className)
        // Building the screen from the started intent is what calls show on the test ad, as
        // assertSame checks.
        val screen = Robolectric.buildActivity(StartOpenAdActivity::class.java, shown).setup().get()
        assertSame(screen, ad.shownOn)
        assertTrue(screen.isAdShown)
        assertTrue(AdManager.interstitialShown)
        // Dismissing through the saved callback must finish the screen, clear interstitialShown
        // and empty the slot.
        ad.callback!!.onAdDismissedFullScreenContent()
        assertTrue(screen.isFinishing)
        assertFalse(AdManager.interstitialShown)
        assertNull(AdManager.appOpenAd.getLoadedAd())
    }

    @Test
    fun theKeptAliveAppOpenLoaderStopsInTheBackgroundAndAsksAgainOnReturn() {
        // The load is started first so the "Ad_open" loader exists in the registry; the !! below
        // depends on it.
        AdManager.loadAppOpenAd()
        val loader = LiteSchemaFactory.instance.registry["Ad_open"]!!
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(500)
        main.pause().stop()
        assertFalse(loader.paused)
        // Back in the foreground the engine's kept-alive loaders ask again (not the slot's own load,
        // which waits for ads to be allowed).
        BaseApplication.adsReady = false
        // adsReady is false during the return, so the slot's own load cannot be what changes
        // paused.
        main.restart().resume()
        assertTrue(loader.paused)
    }

    @Test
    fun leavingTheWebStoreShowsTheInterstitialAfterTheLoadingDialog() {
        BaseApplication.adsReady = true
        val ad = ShownInterstitial()
        AdManager.insertAd.onLoaded(ad)
        val closed = ArrayList<String>()
        // closed collects the placement of each PlacementKey posted on the EventBus; only the
        // dismissed ad's placement should appear.
        EventBus.get(PlacementKey::class.java.name).observe { closed.add((it as PlacementKey).placement) }
        val server = ApiServer.start()
        // The store screen reads from a local ApiServer. The base URL property is set only around
        // setup, and the finally clears it and stops the server even if setup throws.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl())
        // The day's count is read before anything is shown, so exactly one more show is expected
        // later.
        val shows = AdManager.showCountToday()
        val store = try {
            Robolectric.buildActivity(RecommendWebsitesActivity::class.java).setup().get()
        } finally {
            System.clearProperty(ApiClient.BASE_URL_PROPERTY)
            server.stop()
        }

        // The finish is held back: pendingFlag is set and the screen stays open while the loading
        // dialog runs.
        store.finish()
        assertTrue(AdManager.pendingFlag)
        assertFalse(store.isFinishing)
        // After just over 6 s of looper time the store has finished and the ad screen has been
        // started.
        idle(6_100)
        assertTrue(store.isFinishing)
        val shown = shadowOf(store).nextStartedActivity
        assertEquals(InsertAdActivity::class.java.name, shown.component!!.className)
        val screen = Robolectric.buildActivity(InsertAdActivity::class.java, shown).setup().get()
        assertEquals("Ad_WebStore_Back", screen.placement)
        assertSame(screen, ad.shownOn)
        assertEquals(shows + 1, AdManager.showCountToday())
        ad.callback!!.onAdDismissedFullScreenContent()
        // Lets the work posted by the dismissal run before the screen and insertShowing are
        // checked.
        idle(100)
        assertTrue(screen.isFinishing)
        assertFalse(AdManager.insertShowing)
        assertEquals(listOf("Ad_WebStore_Back"), closed)
        // Within "ggao_time" of that ad, the next scene shows none.
        AdManager.insertAd.onLoaded(ShownInterstitial())
        assertFalse(AdManager.showInsertAd(store, "Ad_Bookmark_Insert"))
    }

    @Test
    fun homeFromAPageShowsTheBackInterstitialAfterTheLoadingDialog() {
        BaseApplication.adsReady = true
        AdManager.insertAd.onLoaded(ShownInterstitial())
        val app = RuntimeEnvironment.getApplication()
        val url = "https://example.com/ad-page"
        // SHORTCUT_URL makes the main window open a tab on that page.
        val main = Robolectric.buildActivity(
            MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("SHORTCUT_URL", url)
        ).setup().get()
        idle(100)
        // activeTab exists only after setup has been idled. The page's start and finish are passed
        // straight to the tab's WebViewClient.
        val host = TabManager.activeTab!!
        host.webViewClient.onPageStarted(host.webView!!, url, null)
        host.webViewClient.onPageFinished(host.webView!!, url)

        // The tab's home button goes back to the blank page; once it finished, the back ad
        // follows the loading dialog.
        main.binding.bottomBar.ivHome.performClick()
        // The blank page's finish is passed to the client by hand before pendingFlag is checked.
        host.webViewClient.onPageFinished(host.webView!!, "about:blank")
        assertTrue(AdManager.pendingFlag)
        idle(6_100)
        val shown = shadowOf(main).nextStartedActivity
        assertEquals(InsertAdActivity::class.java.name, shown.component!!.className)
        val screen = Robolectric.buildActivity(InsertAdActivity::class.java, shown).setup().get()
        assertEquals("Ad_web_Back", screen.placement)
    }

    @Test
    fun theVoiceSheetShowsTheLoadedNativeAdAndAsksForTheNext() {
        // RECORD_AUDIO is granted first, so XXPermissions finds it granted when asked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        BaseApplication.adsReady = true
        AdManager.nativeAd.onLoaded(LoadedNative())
        val events = ArrayList<Any>()
        EventBus.get(PlacementEvent::class.java.name).observe { events.add(it) }
        val sheet = SttDialogFragment()
        // The recognizer and intent are set on the sheet by hand before the permission result
        // reaches it.
        sheet.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(activity)
        sheet.recognizerIntent = Intent("android.speech.action.RECOGNIZE_SPEECH")
        // The result goes to a ResultHandler built with 8, the sheet and the activity. After 100
        // ms the sheet's ad slot is checked.
        XXPermissions.with(activity).permission(Manifest.permission.RECORD_AUDIO).request(ResultHandler(8, sheet, activity))
        idle(100)

        val slot = sheet.binding.rlAd
        assertEquals(View.VISIBLE, slot.visibility)
        assertEquals("Test headline", slot.findViewById<TextView>(R.id.ad_headline).text.toString())
        // Showing takes the ad out of the slot.
        assertNull(AdManager.nativeAd.getLoadedAd())
        // The native show's placement event (AdCallback's native kind) is posted.
        assertTrue(idleUntil { events.size == 1 })
        // The next native ad is asked of the ad engine's native loader when the slot comes again;
        // the ad server sent no config, so it ends without an ad.
        assertNull(AdManager.showNativeAd(activity, slot, "Stt_native", R.layout.ad_unified_large, false, null))
        // The engine's load ends off the main thread; after it, the native loader is found in
        // CustomTypeFactory's registry under the slot's unitId.
        awaitEngine(AdManager.nativeAd)
        assertTrue(CustomTypeFactory.INSTANCE.registry[AdManager.nativeAd.unitId]!!.idle.get())
        assertNull(AdManager.nativeAd.getLoadedAd())
    }

    /**
     * The engine works off the main thread, so each pass sleeps 20 ms and idles the looper 20 ms,
     * counting 40 ms toward a 10 000 ms limit. The final assert fails the test if the slot is
     * still loading.
     */
    private fun awaitEngine(slot: AdManager.AdSlot) {
        var waited = 0L
        while (slot.loading && waited < 10_000L) {
            Thread.sleep(20)
            idle(20)
            waited += 40
        }
        assertFalse(slot.loading)
    }

    @Test
    fun aSceneWithNoInterstitialAsksTheEngineAndGoesOn() {
        BaseApplication.adsReady = true
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // No interstitial is loaded: the scene shows none and the engine's interstitial loader of
        // the slot's placement is asked; the ad server sent no config, so it ends without an ad.
        assertFalse(AdManager.showInsertAd(main, "Ad_web_Back"))
        awaitEngine(AdManager.insertAd)
        // The interstitial loader is found in DefaultDataStoreFactory by the slot's unitId and,
        // unlike the app-open loader, it is not kept alive.
        val loader = DefaultDataStoreFactory.INSTANCE.registry[AdManager.insertAd.unitId]!!
        assertTrue(loader.idle.get())
        assertFalse(loader.keepAlive)
        assertNull(AdManager.insertAd.getLoadedAd())
        assertFalse(AdManager.insertShowing)
        assertFalse(main.isFinishing)
    }

    @Test
    fun aNativeSlotWithNoFillTellsTheScreensListener() {
        BaseApplication.adsReady = true
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val heard = ArrayList<String>()
        val listener = object : AdShowListener {
            override fun onAdReady() { heard.add("ready") }
            override fun onAdFailed() { heard.add("failed") }
            override fun onAdShow() { heard.add("show") }
        }
        // With no native ad loaded, showNativeAd returns null on a bare FrameLayout, and the
        // listener hears the outcome only after the engine's load ends.
        assertNull(AdManager.showNativeAd(activity, FrameLayout(activity), "Stt_native", R.layout.ad_unified_large, false, listener))
        awaitEngine(AdManager.nativeAd)
        assertTrue(idleUntil { heard.isNotEmpty() })
        // Only "failed" may be heard: no ready or show for a no-fill slot.
        assertEquals(listOf("failed"), heard)
    }

    @Test
    fun aVipUserGetsNoAd() {
        // The finally puts USER_LEVEL back to 0, so this level does not carry into later tests.
        KeyValueStore.putValue(1, "USER_LEVEL")
        try {
            // lastError is cleared first, so a null after loadAppOpenAd means no load ran rather
            // than an old error.
            AdManager.appOpenAd.lastError = null
            AdManager.loadAppOpenAd()
            assertFalse(AdManager.appOpenAd.loading)
            assertNull(AdManager.appOpenAd.lastError)
            // An interstitial is loaded so that the refusal below comes from the user level, not
            // from an empty slot.
            AdManager.insertAd.onLoaded(ShownInterstitial())
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            assertFalse(AdManager.showInsertAd(main, "Ad_web_Back", true))
            assertFalse(AdManager.insertShowing)
            assertFalse(AdManager.canShowNativeAd())
        } finally {
            KeyValueStore.putValue(0, "USER_LEVEL")
        }
    }
}
