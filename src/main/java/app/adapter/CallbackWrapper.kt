package app.adapter

/*
import adlisteners.AdDisplayListener

import android.content.ClipData
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.TotalCaptureResult
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import android.view.View
import android.widget.RelativeLayout
*/
import bidding.BidItem
/*
import cameracompat.CharacteristicsAccess
import cameraconfig.RequestOptionsBuilder
import capture.CaptureResultListener

import com.ixvoro.quick.browser.ad.StartOpenAdActivity
import com.bumptech.glide.load.data.g_2
*/
import com.bytedance.sdk.openadsdk.api.PAGClientBidding
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
/*
import com.tp.adx.sdk.ui.InnerActivity

import compat.ContentInfoApi
import coroutines.GlobalAppScope
import coroutines.Launcher
import dispatchers.MainDispatchers
import eventbus.EventBus
import events.AdEvent
import expiring.ExpiringStore
import gif.GifParser
import imageheader.EndOfStreamException
import imageheader.HeaderReader

import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.concurrent.TimeUnit
*/
import app.ads3.AdEventCallback
import app.ads3.AdSession
import app.ads3.AdapterCallback
import app.ads3.BidAdapterLoader
import app.ads3.BidLossReason
/*
import app.ads3.TaskSwitchCoroutine
*/
import app.ads3.ValueCountPair
/*
import menuwidgets.PresenterCallback
*/
import networks.Networks
/*
import timing.Timeouts
import viewcompat.ContentInfoBuilder
import viewcompat.ContentInfoWrapper
import widget.ProgressListener
import widget.PulseView
import zoom.ZoomController
*/

/**
 * What target holds depends on kind, and each method casts target to the type it expects. A method
 * called on a wrapper of another kind throws ClassCastException.
 *
 * Built for its ad engine kinds: kind 3, the rewarded session's (BidAdapterLoader) AdEventCallback,
 * and kind 4, Pangle's bid notifier (the AdapterCallback of a Pangle ad's PriceInfo). Its roles in
 * Glide's image header reader, data rewinder and GIF parser pool, in CameraX's capture and zoom, in
 * androidx's ContentInfo builder, in a TradPlus ad screen and in a display listener (kind 7 and the
 * app-open screen) on types the build doesn't hold wait in block comments; nothing constructs them.
 */
open class CallbackWrapper : AdEventCallback, AdapterCallback {
/*
    HeaderReader, g_2, PresenterCallback, CaptureResultListener, ContentInfoBuilder, AdDisplayListener, ZoomController,
    ProgressListener
*/
    @JvmField
    val kind: Int
    @JvmField
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

/*
    // kind 13 holds an expiring store, any other kind a pool of GIF parsers
    constructor(kind: Int) {
        this.kind = kind
        target = when (kind) {
            13 -> ExpiringStore(Timeouts.DEFAULT, TimeUnit.MINUTES)
            else -> ArrayDeque<GifParser>(0)
        }
    }

    /**
     * Wraps a ContentInfo.Builder; build, setLinkUri, setExtras and setFlags are meant only for
     * this kind.
     */
    constructor(clip: ClipData, source: Int) {
        kind = 8
        target = ContentInfoApi.createBuilder(clip, source)
    }
*/

    override fun onError(code: Int, message: String?) {
        (target as BidAdapterLoader).failLoad(code, message)
    }

    override fun onReady() {
        (target as BidAdapterLoader).onLoadSuccess()
    }
/*

    override fun onLoadStarted() {
        val currentKind = this.kind
    }
*/

    override fun onLabel(errorMsg: String?) {
        val target = this.target
        // Kind 3 forwards to the loader's listener; every other kind treats target as an
        // InnerActivity.
        when (kind) {
            3 -> (target as BidAdapterLoader).listener.setLabel(errorMsg)
/*
            else -> {
                val activity = target as InnerActivity
                activity.b(errorMsg)
                activity.w.sendUnClickable(activity.u0, activity.v0, "appdetail", errorMsg)
            }
*/
        }
    }

    override fun onFailure(adType: Int, placementId: String?) {
        (target as BidAdapterLoader).notifyError(adType, placementId)
    }

    override fun onStep(code: Int) {
        (target as BidAdapterLoader).setDisplayStyle(code)
    }

    /**
     * Only key and value reach the listener; code is dropped.
     */
    override fun onDetailedFailure(code: Int, key: String?, value: String?) {
        (target as BidAdapterLoader).listener.setCredentials(key, value)
    }

    /**
     * Only the code reaches the listener; key and value are dropped.
     */
    override fun onStepDetail(code: Int, key: String?, value: String?) {
        (target as BidAdapterLoader).listener.setLimit(code)
    }

    override fun onMessage(message: String?) {
        (target as BidAdapterLoader).listener.setAlias(message)
    }

    override fun onRevenue(value: Double, code: Int) {
        (target as BidAdapterLoader).listener.setPriceAndCurrency(value, code)
    }

    /**
     * The price is reported only when the bid came from network 11 or 6.
     */
    override fun onStart() {
        val session: AdSession = target as BidAdapterLoader
        session.reportShow()
        val bid: BidItem = session.adInfo
        val network = bid.type
        if (network == 11 || network == 6) {
            session.onPriceReceived(bid.price)
        }
    }

    override fun onValue(price: Double) {
        (target as BidAdapterLoader).listener.setRatio(price)
    }

    override fun onCode(amount: Int) {
        (target as BidAdapterLoader).listener.setCount(amount)
    }

    /**
     * Only detail is forwarded; code and extra are dropped.
     */
    override fun onEventWithPlacement(detail: String?, code: Int, extra: String?) {
        (target as BidAdapterLoader).listener.setKey(detail)
    }
/*

    override fun onCaptureResult(result: TotalCaptureResult) {
    }

    private fun onDetached() {
    }

    private fun onReset() {
    }

    override fun build(): ContentInfoWrapper {
        return ContentInfoWrapper(StateHolder((target as ContentInfo.Builder).build()))
    }

    override fun onCancelled() {
    }
*/

    override fun onLoaded(bid: BidItem?) {
        val price: Double = 0.0
        (target as PAGInterstitialAd).win(price)
    }

    override fun onResult(counts: ValueCountPair) {
        (target as BidAdapterLoader).applyResult(counts)
    }
/*

    /**
     * The first byte read becomes the high byte (big-endian). Bytes 0x12, 0x34 give 0x1234 = 4660.
     * Throws if either byte is missing.
     */
    @Throws(IOException::class)
    override fun readUInt16(): Int {
        return (readUInt8().toInt() shl 8) or readUInt8().toInt()
    }

    /**
     * The buffer is rewound so the caller reads it from the start. Calling position through Buffer
     * binds to the method found on every Java runtime; the ByteBuffer-returning override exists
     * only from Java 9.
     */
    override fun h(): Any {
        val buffer = target as ByteBuffer
        (buffer as Buffer).position(0)
        return buffer
    }

    override fun setLinkUri(uri: Uri?) {
        ContentInfoApi.setLinkUri(target as ContentInfo.Builder, uri)
    }

    /**
     * Kind 7 hides the layout, and any failure while hiding is swallowed. Other kinds mark the ad
     * shown, post Ad_open, then finish the activity.
     */
    override fun onAdDismissed() {
        when (kind) {
            7 -> try {
                (target as RelativeLayout).visibility = View.GONE
            } catch (ignored: Throwable) {
            }
            else -> {
                val activity = target as StartOpenAdActivity
                activity.isAdShown = true
                EventBus.get(AdEvent::class.java.name).post(AdEvent("Ad_open"))
                activity.finish()
            }
        }
    }

    override fun getMinZoom(): Float {
        return 1.0f
    }

*/

    override fun onLoaded(code: Int, adapterName: String?, adUnitId: String?, success: Boolean) {
    }

    override fun onLoadFailed(code: Int, adapterName: String?, adUnitId: String?, success: Boolean) {
    }
/*

    /**
     * Keeps reading until byteCount bytes are read or the stream ends. Returns a short count on a
     * partial read, and throws only when the stream ends before any byte is read. byteCount 0
     * returns 0 without reading.
     */
    @Throws(IOException::class)
    override fun read(byteCount: Int, buffer: ByteArray): Int {
        var total = 0
        var count = 0
        while (total < byteCount) {
            count = (target as InputStream).read(buffer, total, byteCount - total)
            if (count == -1) {
                break
            }
            total += count
        }
        if (total == 0 && count == -1) {
            throw EndOfStreamException()
        }
        return total
    }

    override fun onProgress(progress: Float) {
        (target as PulseView).progressListener.onProgress(progress)
    }

*/

    override fun onAdClicked() {
        (target as BidAdapterLoader).reportClick()
    }

    /**
     * After every close except on network 22, TaskSwitchCoroutine is launched on the main
     * dispatcher.
     */
    override fun onAdClosed() {
        val session: AdSession = target as BidAdapterLoader
        session.reportClose()
        // The reload after a close (TaskSwitchCoroutine kind 2, app/ads3/TaskSwitchCoroutine.kt's AdMainTask) calls a
        // BidAdapterLoader.load that no file of the first commit holds, so it waits in a comment there and here:
        /*
        if (session.bidInfo.networkId != 22) {
            Launcher.launch(GlobalAppScope.INSTANCE, MainDispatchers.main, null, TaskSwitchCoroutine(session, null, 2), 2)
        }
        */
    }
/*

    override fun onAdShow() {
        when (kind) {
            7 -> try {
                (target as RelativeLayout).visibility = View.VISIBLE
            } catch (ignored: Throwable) {
            }
            else -> (target as StartOpenAdActivity).isAdShown = true
        }
    }

    override fun onClose() {
    }

    override fun resetZoom() {
    }

    /**
     * The maximum zoom is never below 1.0. A missing or smaller reported value gives 1.0, so the
     * range from getMinZoom to getMaxZoom is never inverted.
     */
    override fun getMaxZoom(): Float {
        val maxZoom = (target as CharacteristicsAccess).get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) as Float?
        if (maxZoom == null) {
            return 1.0f
        }
        if (maxZoom < 1.0f) {
            return 1.0f
        }
        return maxZoom
    }

*/

    override fun onEnd() {
        (target as BidAdapterLoader).launchEvent()
    }

    /**
     * The reason is mapped to a loss code: BID_WIN_NOT_SHOW gives "2", INTERNAL or TIMEOUT gives
     * "1", anything else gives "102".
     */
    override fun onError(bid: BidItem?, winner: BidItem?, bidLossReason: BidLossReason?) {
        val str: String
        if (bidLossReason == BidLossReason.BID_WIN_NOT_SHOW) {
            str = "2"
        } else if (bidLossReason != BidLossReason.INTERNAL && bidLossReason != BidLossReason.TIMEOUT) {
            str = "102"
        } else {
            str = "1"
        }
        val bidding: PAGClientBidding = target as PAGInterstitialAd
        if (winner != null) {
            val price = winner.price
            val network = winner.type
            // Networks 4 and 11 override the generic name with the names this bidding API expects.
            var payApi = Networks.nameOf(network)
            if (network == 4) {
                payApi = "admob"
            } else if (network == 11) {
                payApi = "fan"
            }
            bidding.loss(price, str, payApi)
        } else {
            // With no winner, the loss is reported with price 0.0 and an empty network name.
            bidding.loss(0.0, str, "")
        }
    }
/*

    override fun setExtras(bundle: Bundle?) {
        ContentInfoApi.setExtras(target as ContentInfo.Builder, bundle)
    }

    override fun setFlags(flags: Int) {
        ContentInfoApi.setFlags(target as ContentInfo.Builder, flags)
    }

    @Throws(IOException::class)
    override fun skip(total: Long): Long {
        if (total < 0L) {
            return 0L
        }
        var toSkip = total
        while (toSkip > 0L) {
            val stream = target as InputStream
            val skipped = stream.skip(toSkip)
            if (skipped > 0L) {
                toSkip -= skipped
                continue
            }
            // skip() made no progress; read a single byte to detect the end of the stream
            if (stream.read() == -1) {
                break
            }
            toSkip -= 1L
        }
        return total - toSkip
    }

*/

    /**
     * The listener takes the value first, then the placement; source and code are dropped.
     */
    override fun onBidResult(placement: String?, source: String?, value: Double, code: Int) {
        (target as BidAdapterLoader).listener.onTick(value, placement)
    }

    override fun onPrice(price: Double) {
        val session: AdSession = target as BidAdapterLoader
        session.adInfo.updatePrice(price, session.statsInfo)
    }
/*

    override fun addRequestOption(builder: RequestOptionsBuilder) {
    }

    /**
     * Returns 0..255 as a Short and throws at end of stream instead of returning -1.
     */
    @Throws(IOException::class)
    override fun readUInt8(): Short {
        val value = (target as InputStream).read()
        if (value == -1) {
            throw EndOfStreamException()
        }
        return value.toShort()
    }

    /**
     * Pooled parsers are reused, so data and header are dropped before the parser is queued. The
     * method is synchronized because ArrayDeque is not thread-safe.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun release(parser: GifParser) {
        parser.data = null
        parser.header = null
        (target as ArrayDeque<GifParser>).offer(parser)
    }
*/
}
