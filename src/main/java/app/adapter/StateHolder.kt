/*
 * Each method casts target to the type that one kind stores, so calling a method meant for another
 * kind throws ClassCastException. Some constructors take target from the caller, and others build
 * it from the kind: an 8-byte buffer for hashing a Long, a flow of int counters, a 10-byte scratch
 * reader for ID3 headers, or a camera device wrapper chosen by API level. Most methods forward ad,
 * billing, menu and progress callbacks to the target, while update, incrementVersions, peekId3Data
 * and onProgress do their own work on it. The companion holds helpers for expression evaluation.
 */
package app.adapter

import android.content.ClipData
import android.hardware.camera2.CameraDevice
import android.os.Build
import android.os.Handler
import android.view.ContentInfo
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.fragment.app.Z_2

import bidding.BidInfo
import billing.BillingResponse
import billing.PurchasesListener
import billing.PurchasesResponse

import cameracompat.CameraDeviceApi28
import cameracompat.CameraDeviceBase
import collectors.Collector

import com.android.billingclient.api.ProxyBillingActivityV2
import com.bytedance.sdk.openadsdk.api.PAGClientBidding
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import com.google.android.gms.internal.play_billing.zzb

import compat.HandlerExecutor
import coroutines.Completable
import coroutines.CompletableImpl
import evaluation.EvaluationContext
import expr.Evaluable
import expr.EvaluationException
import expr.FunctionArgument
import expr.FunctionSignature
import expr.ValueType
import extract.PeekableInput
import flows.MutableState
import flows.StateFlows
import id3.FramePredicate
import id3.TagDecoder

import java.io.EOFException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap

import lru.AccessOrderMap

import app.ads3.AdapterCallback
import app.ads3.AppOpenAdAdapter2
import app.ads3.BidLossReason

import menus.MenuModel
import menus.MenuModelCallback
import metadata.TagMetadata
import networks.Networks
import options.KeyUpdater

import org.json.JSONArray
import org.json.JSONObject

import parsing.ByteArrayReader
import quirks.DeviceQuirkList
import results.ActivityResultData
import results.ResultCallback
import tokens.ComparisonToken
import tokens.GreaterOrEqualToken
import tokens.GreaterToken
import tokens.LessOrEqualToken
import tokens.LessToken
import values.ColorValue
import values.DateTimeValue
import values.UrlValue
import viewcompat.ContentInfoSource
import widget.ProgressListener
import widget.PulseView

class StateHolder : KeyUpdater<Long>, PAGAppOpenAdInteractionListener, AdapterCallback,
    MenuModelCallback, PurchasesListener, ResultCallback<ActivityResultData>, ContentInfoSource, ProgressListener {
    /**
     * Fixed at construction; toString is the only method that reads it.
     */
    @JvmField
    val kind: Int
    /**
     * Only the constructors assign it, and kind 10 of the marker constructor leaves it null, so
     * any method's non-null cast of it fails for that kind.
     */
    @JvmField
    var target: Any? = null

    /**
     * The caller must pair target with the kind whose methods will be called.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * evaluate passes this holder, not the context itself, to each expression.
     */
    constructor(evaluationContext: EvaluationContext) {
        this.kind = 18
        this.target = evaluationContext
    }

    /**
     * The marker byte is never read; only kind picks the target. Any kind not listed, such as 0,
     * gets an AccessOrderMap(5, 1.0f, false).
     */
    constructor(marker: Byte, kind: Int) {
        this.kind = kind
        when (kind) {
            // Eight bytes hold exactly one Long, which is all that update writes.
            1 -> target = ByteBuffer.allocate(8)
            7 -> target = ConcurrentHashMap<Any, Any>()
            10 -> {
            }
            13 -> target = Any()
            16 -> target = DeviceQuirkList.all.get(ExtraSupportedSurfaceCombinationsQuirk::class.java)
            // Ten bytes is the size of one ID3 header, which peekId3Data reads on each pass.
            17 -> target = ByteArrayReader(10)
            else -> target = AccessOrderMap(5, 1.0f, false)
        }
    }

    /**
     * Only the branch below API 28 uses the handler. Only the API 28 branch checks device for
     * null.
     */
    constructor(device: CameraDevice, handler: Handler) {
        this.kind = 15
        if (Build.VERSION.SDK_INT >= 28) {
            target = CameraDeviceApi28(Objects.requireNonNull(device), null)
        } else {
            target = CameraDeviceBase(device, HandlerExecutor(handler, 19))
        }
    }

    constructor(info: ContentInfo) {
        this.kind = 12
        this.target = info
    }

    /**
     * Kind 8 starts with one zero counter per index from 0 to size - 1, and incrementVersions and
     * collect work on it.
     */
    constructor(size: Int) {
        this.kind = 8
        this.target = StateFlows.create(IntArray(size))
    }

    /**
     * The response code comes from the result's data and is sent with the data's extras to
     * activity.v when that is not null. The activity always finishes, even when a message is
     * logged.
     */
    override fun onResult(result: ActivityResultData) {
        val activity = target as ProxyBillingActivityV2
        val data = result.data
        val responseCode = zzb.zze(data, "ProxyBillingActivityV2").a
        val receiver = activity.v
        receiver?.send(responseCode, data?.extras)
        val resultCode = result.resultCode
        // Only resultCode -1 (Activity.RESULT_OK) together with responseCode 0 skips the message,
        // so a cancelled result (resultCode 0) is always reported.
        if (resultCode != -1 || responseCode != 0) {
            zzb.zzk(
                "ProxyBillingActivityV2",
                "Alternative billing only dialog finished with resultCode " + resultCode +
                    " and billing's responseCode: " + responseCode
            )
        }
        activity.finish()
    }

    /**
     * The digest gets the key bytes, then the value as 8 big-endian bytes. For example, 1L adds
     * seven zero bytes and then 0x01. The lock is needed because the buffer is shared and putLong
     * moves its position. Without the reset to 0, a second call would overflow the 8-byte buffer.
     */
    override fun update(keyBytes: ByteArray, value: Long, digest: MessageDigest) {
        digest.update(keyBytes)
        val buffer = target as ByteBuffer
        synchronized(buffer) {
            (buffer as Buffer).position(0)
            digest.update(buffer.putLong(value).array())
        }
    }

    override fun getWrapped(): ContentInfo {
        return target as ContentInfo
    }

    override fun onMenuItemSelected(menu: MenuModel, menuItem: MenuItem): Boolean {
        return false
    }

    /**
     * A win is always reported with price 0.0, whatever the bid holds.
     */
    override fun onBidWin(bid: BidInfo) {
        val price: Double = 0.0
        (target as PAGNativeAd).win(price)
    }

    override fun getSource(): Int {
        return (target as ContentInfo).source
    }

    override fun getClip(): ClipData {
        return (target as ContentInfo).clip
    }

    override fun getFlags(): Int {
        return (target as ContentInfo).flags
    }

    /**
     * This suspends while the kind-8 counter state is collected.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun collect(collector: Collector<IntArray>) {
        (target as MutableState<IntArray>).collect(collector)
    }

    /**
     * An EvaluationException is rethrown unchanged. Any other Exception is wrapped with its
     * message, or an empty message when it has none, and is kept as the cause. Errors that are not
     * Exceptions pass through unwrapped.
     */
    fun evaluate(expr: Evaluable): Any? {
        try {
            return expr.evaluate(this)
        } catch (e: EvaluationException) {
            throw e
        } catch (e: Exception) {
            val message = e.message ?: ""
            throw EvaluationException(message, e)
        }
    }

    /**
     * The menu is passed to each entry of toolbar.c0.b only when there is no presenter or its
     * overflow is not showing.
     */
    override fun onMenuModeChange(menu: MenuModel) {
        val toolbar = target as Toolbar
        val presenter = toolbar.n.M
        if (presenter == null || !presenter.isOverflowShowing()) {
            for (provider in toolbar.c0.b) {
                (provider as Z_2).a.t(menu)
            }
        }
    }

    /**
     * This is a compare-and-set loop: it builds a fresh array and retries if another writer
     * replaced the state in the meantime. For example, with [0, 2, 5] and ids {1, 7} it gives [0,
     * 3, 5], because ids outside the array are ignored. An empty set returns early, so no new
     * array is published.
     */
    @Suppress("UNCHECKED_CAST")
    fun incrementVersions(tableIds: Set<Int>) {
        if (tableIds.isEmpty()) {
            return
        }
        do {
            val state = target as MutableState<IntArray>
            val current = state.value
            val updated = IntArray(current.size) { i ->
                if (tableIds.contains(i)) current[i] + 1 else current[i]
            }
        } while (!state.compareAndSet(current, updated))
    }

    /**
     * Back-to-back ID3 tags are read from the peek position; only the first is decoded and later
     * ones are skipped. The loop stops at end of input or at 10 bytes without the tag header. The
     * result is null when no tag is found.
     */
    fun peekId3Data(input: PeekableInput, predicate: FramePredicate?): TagMetadata? {
        val scratch = target as ByteArrayReader
        var metadata: TagMetadata? = null
        var peekedBytes = 0
        while (true) {
            try {
                input.peekFully(scratch.data, 0, 10, false)
            } catch (e: EOFException) {
                break
            }
            scratch.setPosition(0)
            // "ID3" tag header
            if (scratch.readUInt24() != 4801587) {
                break
            }
            // Per the ID3v2 header layout, the 3 skipped bytes are the version and flags, and the
            // sync-safe size follows them.
            scratch.skip(3)
            val frameLength = scratch.readSyncSafeInt()
            // The size excludes the 10-byte header, so a size of 100 covers 110 bytes in all.
            val tagLength = frameLength + 10
            if (metadata == null) {
                val tagData = ByteArray(tagLength)
                System.arraycopy(scratch.data, 0, tagData, 0, 10)
                input.peekFully(tagData, 10, frameLength, false)
                metadata = TagDecoder(predicate).decode(tagLength, tagData)
            } else {
                input.advancePeek(frameLength, false)
            }
            peekedBytes += tagLength
        }
        // The peek is rewound and then advanced over every tag seen, so the next peek starts just
        // after the last tag.
        input.peekPosition = 0
        input.advancePeek(peekedBytes, false)
        return metadata
    }

    /**
     * In the first half, the inner radius grows from base to base + pulseSize while the outer ring
     * stays at base with alpha 255. In the second half, the fade runs from 0 to 1 as the inner
     * radius shrinks back. For example, at 0.75 the fade is 0.5, the outer radius is 1.5 × base,
     * the alpha is 127 and the inner radius is base + 0.5 × pulseSize.
     */
    override fun onProgress(progress: Float) {
        val view = target as PulseView
        val fade = if (progress < 0.5f) 0.0f else (progress - 0.5f) / 0.5f
        val scale = fade + 1.0f
        val base = view.baseSize
        view.outerRadius = scale * base
        view.outerAlpha = ((1.0f - fade) * 255.0f).toInt()
        view.innerRadius = (if (progress < 0.5f) progress / 0.5f else (1.0f - progress) / 0.5f) * view.pulseSize + base
        // currentValue jumps straight to targetValue on every frame instead of being animated.
        val current = view.currentValue
        val targetValue = view.targetValue
        if (current != targetValue) {
            view.currentValue = targetValue
        }
        view.updateBounds()
        view.invalidate(view.dirtyBounds)
        // The outline is refreshed only when a shape is set.
        if (view.outlineShape != null) {
            view.invalidateOutline()
        }
    }

    /**
     * These three callbacks forward to the same methods of the AppOpenAdAdapter2 target.
     */
    override fun onAdClicked() {
        (target as AppOpenAdAdapter2).onAdClicked()
    }

    override fun onAdDismissed() {
        (target as AppOpenAdAdapter2).onAdDismissed()
    }

    override fun onAdShowed() {
        (target as AppOpenAdAdapter2).onAdShowed()
    }

    /**
     * A null result or list throws NullPointerException before the deferred completes.
     */
    override fun onQueryPurchasesResponse(result: BillingResponse?, list: List<*>?) {
        val deferred: Completable = target as CompletableImpl
        deferred.complete(PurchasesResponse(result!!, list!!))
    }

    /**
     * The loss reason maps to a code: BID_WIN_NOT_SHOW gives "2", INTERNAL or TIMEOUT gives "1",
     * and any other reason gives "102". A winning network 4 is named "admob", 11 is named "fan",
     * and other networks use Networks.nameOf. With no winner, the price is 0.0 and the network
     * name is empty.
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

        val bidding: PAGClientBidding = target as PAGNativeAd
        if (winner != null) {
            val price = winner.price
            val network = winner.networkId

            var payApi = Networks.nameOf(network)
            if (network == 4) {
                payApi = "admob"
            } else if (network == 11) {
                payApi = "fan"
            }
            bidding.loss(price, str, payApi)
        } else {
            bidding.loss(0.0, str, "")
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 12 wraps the ContentInfo's own text; every other kind uses the default.
            12 -> "ContentInfoCompat{" + (target as ContentInfo) + "}"
            else -> super.toString()
        }
    }

    companion object {
        // Widens Long arguments to Double where the declared argument type is NUMBER
        @JvmStatic
        fun coerceArguments(signature: FunctionSignature, args: ArrayList<Any?>): ArrayList<Any?> {
            // Any argument past the last declared one takes the last declared type. With declared
            // (NUMBER) and args [1L, 2.5], both are checked against NUMBER, so 1L becomes 1.0.
            val declaredArgs = signature.arguments()
            return args.mapIndexedTo(ArrayList(args.size)) { index, arg ->
                val lastIndex = declaredArgs.lastIndex
                val declaredType = (declaredArgs[if (index > lastIndex) lastIndex else index] as FunctionArgument).type
                val actualType = when (arg) {
                    is Long -> ValueType.INTEGER
                    is Double -> ValueType.NUMBER
                    is Boolean -> ValueType.BOOLEAN
                    is String -> ValueType.STRING
                    is DateTimeValue -> ValueType.DATETIME
                    is ColorValue -> ValueType.COLOR
                    is UrlValue -> ValueType.URL
                    is JSONObject -> ValueType.DICT
                    is JSONArray -> ValueType.ARRAY
                    null -> throw EvaluationException("Unable to find type for null", null)
                    else -> throw EvaluationException("Unable to find type for ".plus(arg.javaClass.name), null)
                }
                var value: Any? = arg
                // Only a Long whose declared type is NUMBER is converted; every other mismatch is
                // returned unchanged.
                if (declaredType != actualType && arg is Long) {
                    when (declaredType) {
                        ValueType.NUMBER -> value = arg.toDouble()
                        else -> {
                        }
                    }
                }
                value
            }
        }

        /**
         * Left is always the left operand, so LessToken with 1 and 2 gives true.
         */
        @JvmStatic
        fun <T : Comparable<T>> compare(token: ComparisonToken, left: T, right: T): Boolean {
            return when (token) {
                is LessToken -> left < right
                is LessOrEqualToken -> left <= right
                is GreaterOrEqualToken -> left >= right
                is GreaterToken -> left > right
            }
        }
    }
}
