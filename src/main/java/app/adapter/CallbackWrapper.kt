package app.adapter

import adlisteners.AdDisplayListener

import android.content.ClipData
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.TotalCaptureResult
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import android.view.View
import android.widget.RelativeLayout

import bidding.BidInfo

import cameracompat.CharacteristicsAccess
import cameraconfig.RequestOptionsBuilder
import capture.CaptureResultListener

import com.ixvoro.quick.browser.ad.StartOpenAdActivity
import com.bumptech.glide.load.data.g_2
import com.bytedance.sdk.openadsdk.api.PAGClientBidding
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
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

import app.ads3.AdEventCallback
import app.ads3.AdSession
import app.ads3.AdapterCallback
import app.ads3.BidAdapterLoader
import app.ads3.BidLossReason
import app.ads3.TaskSwitchCoroutine
import app.ads3.ValueCountPair

import menuwidgets.PresenterCallback
import networks.Networks
import timing.Timeouts
import viewcompat.ContentInfoBuilder
import viewcompat.ContentInfoWrapper
import widget.ProgressListener
import widget.PulseView
import zoom.ZoomController

/**
 * What target holds depends on kind, and each method casts target to the type it expects. A method
 * called on a wrapper of another kind throws ClassCastException.
 */
open class CallbackWrapper : HeaderReader, g_2, AdEventCallback, AdapterCallback, PresenterCallback,
    CaptureResultListener, ContentInfoBuilder, AdDisplayListener, ZoomController, ProgressListener {
    @JvmField
    val kind: Int
    @JvmField
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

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

    override fun onLoadFailed(code: Int, message: String) {
        (target as BidAdapterLoader).onLoadFailed(code, message)
    }

    override fun onLoaded() {
        (target as BidAdapterLoader).onLoaded()
    }

    override fun onLoadStarted() {
        val currentKind = this.kind
    }

    override fun onAction(errorMsg: String) {
        val target = this.target
        // Kind 3 forwards to the loader's listener; every other kind treats target as an
        // InnerActivity.
        when (kind) {
            3 -> (target as BidAdapterLoader).listener.onAction(errorMsg)
            else -> {
                val activity = target as InnerActivity
                activity.b(errorMsg)
                activity.w.sendUnClickable(activity.u0, activity.v0, "appdetail", errorMsg)
            }
        }
    }

    override fun onShowFailed(adType: Int, placementId: String) {
        (target as BidAdapterLoader).onShowFailed(adType, placementId)
    }

    override fun onStatusChanged(code: Int) {
        (target as BidAdapterLoader).onStatusChanged(code)
    }

    /**
     * Only key and value reach the listener; code is dropped.
     */
    override fun onInfo(code: Int, key: String, value: String) {
        (target as BidAdapterLoader).listener.onInfo(key, value)
    }

    /**
     * Only the code reaches the listener; key and value are dropped.
     */
    override fun onErrorInfo(code: Int, key: String, value: String) {
        (target as BidAdapterLoader).listener.onErrorCode(code)
    }

    override fun onMessage(message: String) {
        (target as BidAdapterLoader).listener.onMessage(message)
    }

    override fun onRevenue(value: Double, code: Int) {
        (target as BidAdapterLoader).listener.onRevenue(value, code)
    }

    /**
     * The price is reported only when the bid came from network 11 or 6.
     */
    override fun onImpression() {
        val session: AdSession = target as BidAdapterLoader
        session.onImpression()
        val bid: BidInfo = session.bidInfo
        val network = bid.networkId
        if (network == 11 || network == 6) {
            session.reportPrice(bid.price)
        }
    }

    override fun onPriceReceived(price: Double) {
        (target as BidAdapterLoader).listener.onPriceReceived(price)
    }

    override fun onAmount(amount: Int) {
        (target as BidAdapterLoader).listener.onAmount(amount)
    }

    /**
     * Only detail is forwarded; code and extra are dropped.
     */
    override fun onDetail(detail: String, code: Int, extra: String) {
        (target as BidAdapterLoader).listener.onDetail(detail)
    }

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

    override fun onBidWin(bid: BidInfo) {
        val price: Double = 0.0
        (target as PAGInterstitialAd).win(price)
    }

    override fun onValueCounts(counts: ValueCountPair) {
        (target as BidAdapterLoader).onValueCounts(counts)
    }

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

    override fun onRequestSent(code: Int, adapterName: String, adUnitId: String, success: Boolean) {
    }

    override fun onResponseReceived(code: Int, adapterName: String, adUnitId: String, success: Boolean) {
    }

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

    override fun onAdClicked() {
        (target as BidAdapterLoader).onAdClicked()
    }

    /**
     * After every close except on network 22, TaskSwitchCoroutine is launched on the main
     * dispatcher.
     */
    override fun onAdClosed() {
        val session: AdSession = target as BidAdapterLoader
        session.onAdClosed()
        if (session.bidInfo.networkId != 22) {
            Launcher.launch(GlobalAppScope.INSTANCE, MainDispatchers.main, null, TaskSwitchCoroutine(session, null, 2), 2)
        }
    }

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

    override fun onTimeout() {
        (target as BidAdapterLoader).onTimeout()
    }

    /**
     * The reason is mapped to a loss code: BID_WIN_NOT_SHOW gives "2", INTERNAL or TIMEOUT gives
     * "1", anything else gives "102".
     */
    override fun onBidLoss(bid: BidInfo, winner: BidInfo?, bidLossReason: BidLossReason) {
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
            val network = winner.networkId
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

    /**
     * The listener takes the value first, then the placement; source and code are dropped.
     */
    override fun onPaidEvent(placement: String, source: String, value: Double, code: Int) {
        (target as BidAdapterLoader).listener.onPaidEvent(value, placement)
    }

    override fun onPriceUpdated(price: Double) {
        val session: AdSession = target as BidAdapterLoader
        session.bidInfo.updatePrice(price, session.priceContext)
    }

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
}
