package app.ads2

import app.ads4.AdCloseListener
import app.ads4.AdShowListener
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.PlacementKey
import app.binding.MultiViewBinding2
import app.browser.ui2.HistoryBaseActivity
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ad.InsertAdActivity
import app.event.EventBus
/*
import action.ShowRunnable
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import app.browser.BrowserRecordStore
import bidding.BidItem
import bus.MessageBus
import callback.ResultCallback
import camera.CaptureSession
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import converter.Converters
import database.AnalysisFrame
import database.SupportStatementBinder
import lazy.LazyValue
import lazy.LazyValues
import listener.StateListener
import logging.AdPriceHelper
import media.ControlListener
import media.Recorder
import mediation.AdLayoutHelper
import app.ads3.PagInterstitialAdapter
import menu.MenuCallback
import menu.OptionsMenu
import pager.ScrollableViewPager
import provider.ViewCreator
import registry.CameraRegistry
import settings.SettingsDir
import sql.CompiledQuery
import state.StateMapper
import task.TaskHolder
import ui.ClickBinder
import util.FileUtils
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CancellationException
import org.json.JSONObject
*/
import android.text.TextUtils
import app.ads3.AdapterCallback
import app.ads3.ApiClient
import app.ads3.BidLossReason
import app.ads3.HttpReporter
import app.ads3.RemoteConfig
import bidding.BidItem

/**
 * kind records which constructor set target, and each method casts target to the one type it
 * expects. A method called on an instance of another kind fails with ClassCastException.
 *
 * Built for its ad-screen kinds: the interstitial screen (kind 6, InsertAdActivity, the adapter of
 * its app.ads4.InsertAdListener), kind 9 (a scene's close listener that does nothing on close) and
 * kind 4 (a server bid's win/loss notices, the AdapterCallback of its RemoteConfig's PriceInfo).
 * Its other roles wait in block comments with the classes they name: the Pangle interstitial's
 * listener (kind 5, PagInterstitialAdapter), the browser menu's callback (kind 7,
 * BrowserRecordStore), and library internals (Crashlytics' settings file, a lazy value, a byte
 * reader, Room's query binding, CameraX's capture session, a recorder, a task holder).
 */
class AdCallbackAdapter : AdCloseListener, AdShowListener, AdapterCallback
    /*
    , ViewCreator, PAGInterstitialAdInteractionListener, MenuCallback, OnCompleteListener<Any?>, ResultCallback<Void?>, StateListener, AnalysisFrame, ControlListener
    */
{
    @JvmField
    val kind: Int
    @JvmField
    var target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /*

    constructor(init: () -> Any?) : this(kind = 1, target = LazyValues.create(init))
    constructor(settings: SettingsDir) : this(
        kind = 0,
        target = File(settings.directory as File, "com.crashlytics.settings.json")
    )

    /**
     * Kinds other than 15, 16 and 20 hold a Converters, and kind 15 holds null.
     */
    constructor(i: Int) {
        kind = i
        var settings: Any? = null

        when (i) {
            15 -> {
                // nothing is held for this kind
            }
            16 -> {
                settings = CameraRegistry.instance.get(SmallDisplaySizeQuirk::class.java) as SmallDisplaySizeQuirk?
            }
            20 -> {
                settings = LinkedHashSet<Any?>()
            }
            else -> {
                settings = Converters()
            }
        }
        target = settings
    }
    constructor(scrollableViewPager: ScrollableViewPager) : this(kind = 3, target = scrollableViewPager)
    /**
     * Only the first i bytes can be read, in big-endian order.
     */
    constructor(bs: ByteArray, i: Int) : this(ByteBuffer.wrap(bs).order(ByteOrder.BIG_ENDIAN).limit(i) as ByteBuffer, 2)

    // Reads a big-endian short at the offset, or -1 if fewer than two bytes remain
    fun getShortAt(offset: Int): Short {
        val buffer = target as ByteBuffer
        // The read is absolute, so the position does not move. With i = 10, offset 8 reads bytes 8
        // and 9, while offset 9 gives -1.
        return if (buffer.remaining() - offset >= 2) buffer.getShort(offset) else -1
    }

    // Reads the stored settings file, or returns null if it is missing or unreadable
    fun readSettingsJson(): JSONObject? {
        val settingsDataFile = target as File?

        Log.isLoggable("FirebaseCrashlytics", 3)
        var fileInputStream: FileInputStream? = null
        try {
            var settings: JSONObject? = null
            // A missing file, a read error and invalid JSON all give null, and the stream is
            // closed on every path.
            if (settingsDataFile!!.exists()) {
                fileInputStream = FileInputStream(settingsDataFile)
                val str: String = FileUtils.readStream(fileInputStream)
                settings = JSONObject(str)
            } else {
                Log.isLoggable("FirebaseCrashlytics", 2)
            }
            return settings
        } catch (exception: Exception) {
            return null
        } finally {
            FileUtils.close(fileInputStream)
        }
    }

    override fun get(): Any? {
        return (target as LazyValue<*>).value
    }

    override fun onSuccess(result: Void?) {
    }

    override fun getSql(): String {
        return (target as CompiledQuery).sql
    }

    // bind the stored arguments to the statement, by their type
    override fun bindTo(statement: SupportStatementBinder) {
        val query = target as CompiledQuery
        val length = query.types.size
        // Bind indices start at 1, so slot 0 of types is never read. A type code outside 1 to 5
        // leaves that argument unbound.
        for (index in 1 until length) {
            when (query.types[index]) {
                1 -> statement.bindLong(index, query.longArgs[index])
                2 -> statement.bindDouble(query.doubleArgs[index], index)
                3 -> statement.bindString(index, query.stringArgs[index]!!)
                4 -> statement.bindBlob(index, query.blobArgs[index]!!)
                5 -> statement.bindNull(index)
            }
        }
    }

    override fun onPause() {
    }

    override fun onMenuItemSelected(
        menu: OptionsMenu,
        item: MenuItem,
    ): Boolean {
        (target as BrowserRecordStore).javaClass
        return false
    }

    override fun onResume() {
        val recorder = target as Recorder
        recorder.worker.start()
        recorder.running = true
    }
    */

    fun onClose() {
        when (kind) {
            9 -> {
                (target as HistoryBaseActivity).javaClass
            }

            else -> {
                val insertAdActivity = target as InsertAdActivity
                // The ad is marked handled and its placement is posted on the channel named by the
                // PlacementKey class. Only then does the activity close.
                insertAdActivity.isAdShown = true
                EventBus.get(PlacementKey::class.java.name).post(PlacementKey(insertAdActivity.placement))
                insertAdActivity.finish()
            }
        }
    }

    /*
    override fun onMenuModeChange(menu: OptionsMenu) {
    }

    override fun onAdClicked() {
        (target as PagInterstitialAdapter).onClicked()
    }
    */

    override fun onAdClose() {
    }

    override fun onAdLoaded2() {
    }

    override fun onAdReady() {
    }

    override fun onAdFailed() {
    }

    fun onAdDismissed() {
        when (kind) {
            // The interstitial screen: the ad is done and the screen closes; its listener
            // (InsertAdListener) posts the placement.
            6 -> {
                val insertAdActivity = target as InsertAdActivity
                insertAdActivity.isAdShown = true
                insertAdActivity.finish()
            }
            // The Pangle interstitial (kind 5, PagInterstitialAdapter) stays out with Pangle's adapters, whose
            // bid and interaction glue is in no file of the first commit.
            /*
            else -> (target as PagInterstitialAdapter).onDismissed()
            */
        }
    }
    override fun onAdShow() {
        val insertAdActivity = this.target as InsertAdActivity
        // The flag is set before the finishing check, so it holds even when nothing below runs.
        insertAdActivity.isAdShown = true
        if (insertAdActivity.isFinishing() || insertAdActivity.isDestroyed) {
            return
        }
        try {
            val layoutAdBinding2: MultiViewBinding2 = insertAdActivity.binding
            // Only the first child is searched. If there is no child, container or touchAble, no
            // click is bound, and any error is swallowed so the show goes on.
            if ((layoutAdBinding2.otherView as RelativeLayout?)!!.childCount > 0) {
                val adView = (layoutAdBinding2.otherView as RelativeLayout?)!!.getChildAt(0)
                    .findViewById<ConstraintLayout?>(R.id.container)
                if (adView != null) {
                    // The click's runnable (action.ShowRunnable kind 9) and its binder are in no file
                    // of the first commit, nor is a touchAble view in any layout.
                    /*
                    val view = adView.findViewById<ConstraintLayout?>(R.id.touchAble)
                    if (view != null) {
                        ClickBinder.bindClick(
                            ShowRunnable(insertAdActivity, 9),
                            view
                        )
                    }
                    */
                }
            }
        } catch (ignored: Throwable) {
        }
    }

    /*
    override fun onAdShowed() {
        val pagInterstitialAdapter = target as PagInterstitialAdapter
        // The flag is cleared before onShown, so repeated show callbacks report only once until
        // the flag is set again.
        if  (pagInterstitialAdapter.shown) {
            pagInterstitialAdapter.shown = false
            pagInterstitialAdapter.onShown()
        }
    }

    override fun onComplete(task: Task<Any?>) {
        (target as TaskHolder).record
    }

    override fun onFailure(e: Throwable) {
        val captureSession = target as CaptureSession

        // The releaser resets on every failure. The session closes only when its state ordinal is
        // 3, 5 or 6 and the failure is not a cancellation.
        synchronized(captureSession.lock) {
            captureSession.releaser.reset()
            val state =
                StateMapper.ordinal(captureSession.state)
            if (state != 3 && state != 5 && state != 6) {
            } else if (e !is CancellationException) {
                val currentState = captureSession.state
                AdPriceHelper.log(5, "CaptureSession")
                captureSession.finishClose()
            }
        }

    }

    */

    fun onOpen() {
        (target as HistoryBaseActivity).javaClass
    }

    override fun onError(
        bid: BidItem?,
        fallbackBid: BidItem?,
        layoutHelper: BidLossReason?,
    ) {
        val config = target as RemoteConfig
        // Without a request id nothing is reported.
        if (TextUtils.isEmpty(config.requestId)) return

        if (bid == null) {
            HttpReporter.sendReport(config.requestId)
            return
        }
        val adapter = ApiClient.instance.getService(bid.type)
        if (adapter == null) {
            HttpReporter.sendReport(config.requestId)
        } else {
            // The floor is the fallback price if there is one, else the bid price plus 0.2; e.g. a
            // 1.5 bid with no fallback gives 1.7.
            val bidfloor =
                if (fallbackBid != null) (fallbackBid.price) else bid.price + 0.2

            val json = adapter.buildExtra(config.requestId, bidfloor, layoutHelper)
            // An empty extra is not sent.
            if (json.isNotEmpty()) {
                HttpReporter.sendReport(json)
            }
        }
    }

    override fun onLoaded(bid: BidItem?) {
        val config = target as RemoteConfig
        var fallbackUrl = config.bidder
        // Null urls count as empty and are skipped.
        if (fallbackUrl == null) fallbackUrl = ""
        var bidUrl = config.label
        if (bidUrl == null) bidUrl = ""
        if (bid == null) {
            if (!fallbackUrl.isEmpty()) {
                HttpReporter.sendReport(fallbackUrl)
            }
            if (!bidUrl.isEmpty()) {
                HttpReporter.sendReport(bidUrl)
            }
            return
        }

        val adapter = ApiClient.instance.getService(bid.type)

        // without an adapter the urls are reported unchanged
        if (adapter == null) {
            if (!fallbackUrl.isEmpty()) {
                HttpReporter.sendReport(fallbackUrl)
            }
            if (!bidUrl.isEmpty()) {
                HttpReporter.sendReport(bidUrl)
            }
        } else {
            if (!fallbackUrl.isEmpty()) {
                // The price is written into each url first, and a url that comes back empty is not
                // reported.
                val priceUrl = adapter.formatPrice(bid.price, fallbackUrl)
                if (priceUrl.isNotEmpty()) {
                    HttpReporter.sendReport(priceUrl)
                }
            }
            if (!bidUrl.isEmpty()) {
                val reportUrl = adapter.formatBid(bid.price, bidUrl)
                if (reportUrl.isNotEmpty()) {
                    HttpReporter.sendReport(reportUrl)
                }
            }
        }
    }
}
