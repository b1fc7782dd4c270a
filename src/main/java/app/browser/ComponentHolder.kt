package app.browser

// Only kind 4 (a push's bitmap and its RemoteViews, NewsPushManager) and kind 14 (the TradPlus listener of
// app.ads3.InterstitialAdapter3) are in the build; the other kinds' classes (library internals under other names)
// are not, and wait in comments.
/*
import android.content.Context
import android.content.res.XmlResourceParser
*/
import android.graphics.Bitmap
/*
import android.text.Spannable
import android.text.SpannableString
import android.util.SparseArray
import android.util.Xml
*/
import android.widget.RemoteViews
import app.ads3.AdEventCallback
import app.ads3.AdFormat
import app.ads3.AdUtils
import app.ads3.ApiClient
import app.ads3.BannerShowCoroutine
import app.ads3.InterstitialAdapter3
import app.ads3.TradPlusAdapter
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.interstitial.InterstitialAdListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
/*
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.ListUpdateCallback
import app.ads.AdConfigStore
import app.ads.AdInfoUtil
import app.ads.AdLoadedTask
import app.ads.AdReportTask
import app.ads.AdType
import app.ads.InterstitialConfig
import app.ads.InterstitialLoader
import app.ads.LoadListener
import app.anim.FrameInfo
import app.camera.CameraController
import app.camera.CameraSession
import app.camera.CameraTask
import app.common.Helpers
import app.concurrent.FutureCompleter
import app.constraint.ConstraintEntry
import app.constraint.CustomAttributeParser
import app.constraint.LayoutConstraints
import app.coroutines.AppScope
import app.coroutines.Launcher
import app.data.DataSource
import app.div.ItemVisibility
import app.emoji.EmojiGlyph
import app.emoji.EmojiGlyphSpan
import app.emoji.EmojiSpanCallback
import app.emoji.EmojiSpannable
import app.futures.ResultCallback
import app.inject.ValueFactory
import app.inject.ValueInstance
import app.io.Bytes
import app.io.DataBuffer
import app.item.BoundItem
import app.json.JsonEscaping
import app.keyframe.KeyframeValue
import app.list.ItemsAdapter
import app.model.Node
import app.model.Nodes
import app.pool.EntryFactory
import app.pool.EntryPool
import app.pool.IndexEntry
import app.pool.PoolEntry
import app.provide.ValueSource
import app.repo.DataRepository
import app.state.StateError
import app.state.StateResult
import app.support.Support
import app.surface.SurfaceClosedError
import app.surface.SurfaceConfig
import app.typeface.TypefaceSource
import com.ixvoro.quick.browser.db.BrowserDB_Impl
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.interstitial.InterstitialAdListener
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.Locale
import java.util.Objects
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import org.xmlpull.v1.XmlPullParserException
*/

/**
 * The meaning of payload and target depends on kind, and each constructor fixes that pair.
 * Examples: 12 holds new items and an ItemsAdapter, 16 a reused FrameInfo and a KeyframeValue, 19
 * a FileChannel and its FileLock.
 */
/*
open class ComponentHolder : EmojiSpanCallback, ResultCallback, ValueFactory, ListUpdateCallback, EntryFactory,
    InterstitialAdListener {
*/
open class ComponentHolder : InterstitialAdListener {
    val kind: Int
    var payload: Any? = null
    var target: Any? = null

    constructor(kind: Int, payload: Any?, target: Any?) {
        this.kind = kind
        this.payload = payload
        this.target = target
    }

    constructor(kind: Int, flag: Boolean) : this(kind, null, null)

    /*
    constructor(typefaceProviders: HashMap<*, *>, defaultTypeface: TypefaceSource) : this(11, typefaceProviders, defaultTypeface)

    constructor(database: BrowserDB_Impl?) : this(0, database, DatabaseAdapter(1))

    /**
     * Kind 16 gets its own FrameInfo. Every other kind gets an EntryPool that calls back into this
     * holder's create for its entries.
     */
    constructor(kind: Int) : this(kind, null, null) {
        payload = if (kind == 16) FrameInfo(0) else EntryPool(this)
    }

    constructor(value: KeyframeValue?) : this(16, FrameInfo(0), value)

    constructor(adapter: ItemsAdapter?, newItems: ArrayList<*>) : this(12, newItems, adapter)

    */
    constructor(bitmap: Bitmap?, view: RemoteViews) : this(4, bitmap, view)
    /*

    constructor(node: Node?, ids: IntArray?) : this(8, Nodes.wrap(node), ids)

    constructor(anchorView: CardView?) : this(6, null, anchorView)

    constructor(controller: CameraController?, session: CameraSession?) : this(18, session, controller)

    override fun getResult(): Any? = payload as EmojiSpannable?

    override fun handleEmoji(sequence: CharSequence, start: Int, end: Int, glyph: EmojiGlyph): Boolean {
        // Glyphs with the 4 bit set in cacheFlags are skipped before the spannable exists.
        if ((glyph.cacheFlags and 4) > 0) return true
        // The spannable is created only when the first emoji arrives, so text without emoji leaves
        // getResult null.
        if (payload == null) {
            payload = EmojiSpannable(if (sequence is Spannable) sequence else SpannableString(sequence))
        }
        val span = EmojiGlyphSpan(glyph)
        (payload as EmojiSpannable).setSpan(span, start, end, 33)
        return true
    }

    override fun create(index: Int): PoolEntry = IndexEntry(index)

    fun valueFor(frameInfo: FrameInfo): Any? = target as KeyframeValue?

    override fun get(): Any? {
        // Each call builds a new DataRepository from the current source and the injected coroutine
        // context.
        val source = (payload as ValueSource).get() as DataSource
        val context = (target as ValueInstance).instance as CoroutineContext
        return DataRepository(source, context)
    }

    override fun onInserted(position: Int, count: Int) {
        @Suppress("UNCHECKED_CAST") val newItems = payload as ArrayList<BoundItem>
        // If the range runs past the end of newItems, the last count entries are used instead.
        // Example: size 5, position 4, count 2 gives start 3, so newItems[3] and newItems[4] are
        // inserted.
        val start = if (position + count > newItems.size) newItems.size - count else position
        for (offset in 0 until count) {
            val adapter = target as ItemsAdapter
            val items = adapter.items
            val index = position + offset
            items.add(index, newItems[start + offset])
            val item = items[index] as BoundItem
            // Each inserted item's visibility is evaluated against its own resolver and reported
            // at its new index.
            adapter.onVisibilityChanged(index, item.item.value().visibility.evaluate(item.resolver) as ItemVisibility)
        }
    }

    override fun onMoved(fromIndex: Int, toIndex: Int) {
        // The item is removed first, so toIndex refers to the list after removal.
        onRemoved(fromIndex, 1)
        onInserted(toIndex, 1)
    }

    override fun onRemoved(position: Int, count: Int) {
        // The index stays at position because each removeAt shifts the later items down.
        for (offset in 0 until count) {
            val visibility = ItemVisibility.GONE
            val adapter = target as ItemsAdapter
            // GONE is reported while the item is still at that index.
            adapter.onVisibilityChanged(position, visibility)
            adapter.items.removeAt(position)
        }
    }

    /**
     * Content changes are ignored; only structural changes reach the adapter.
     */
    override fun onChanged(position: Int, count: Int, payload: Any?) {}

    fun resolveValue(
        startFrame: Float,
        endFrame: Float,
        startValue: Any?,
        endValue: Any?,
        linearProgress: Float,
        interpolatedProgress: Float,
        overallProgress: Float
    ): Any? {
        // One FrameInfo is overwritten on every call, so its fields hold only the latest frame.
        val frameInfo = payload as FrameInfo
        frameInfo.startFrame = startFrame
        frameInfo.endFrame = endFrame
        frameInfo.startValue = startValue
        frameInfo.endValue = endValue
        frameInfo.linearProgress = linearProgress
        frameInfo.interpolatedProgress = interpolatedProgress
        frameInfo.overallProgress = overallProgress
        // valueFor ignores frameInfo and always returns the stored target.
        return valueFor(frameInfo)
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            // The future is completed with target; the result argument is not used.
            5 -> (payload as FutureCompleter).set(target as StateResult?)
            else -> {
                val controller = target as CameraController
                // Only a controller in state 9 whose availability value is 2 advances to state 10.
                if (controller.availability.value == 2 && controller.state == 9) (target as CameraController).setState(10)
            }
        }
    }

    override fun onFailure(t: Throwable?) {
        when (kind) {
            // A null throwable fails here with a NullPointerException.
            5 -> (payload as FutureCompleter).setException(t!!)
            else -> {
                if (t is SurfaceClosedError) {
                    val controller = target as CameraController
                    val closedSurface = t.surface
                    var surfaceConfig: SurfaceConfig? = null
                    // Finds the attached config that owns the closed surface.
                    for (candidate in controller.attachState.attachedConfigs()) {
                        if ((candidate as SurfaceConfig).surfaces().contains(closedSurface)) {
                            surfaceConfig = candidate
                            break
                        }
                    }
                    if (surfaceConfig != null) {
                        val executor = Support.mainThreadExecutor()
                        val errorListener = surfaceConfig.errorListener
                        if (errorListener != null) {
                            Throwable()
                            controller.debugLog("Posting surface closed")
                            // The error listener runs on the main thread, and the controller's
                            // state is left unchanged.
                            executor.execute(CameraTask(3, errorListener, surfaceConfig))
                        }
                    }
                    return
                }
                if (t is CancellationException) {
                    (target as CameraController).debugLog("Unable to configure camera cancelled")
                } else {
                    // Only state 9 moves to an error state. Cancellation above is just logged.
                    if ((target as CameraController).state == 9) {
                        (target as CameraController).setStateWithError(9, StateError(4, t), true)
                    }
                    Objects.toString(target as CameraController)
                    Helpers.logDebug("Camera2CameraImpl")
                    val controller = target as CameraController
                    // The session is reset only if the failed session is still the controller's
                    // current one, so a newer session is kept.
                    if (controller.session === payload as CameraSession?) controller.resetSession()
                }
            }
        }
    }

*/
    override fun onAdLoaded(info: TPAdInfo?) {
        val config = ApiClient.instance.getService(22)
        val ad = target as InterstitialAdapter3
        if (config is TradPlusAdapter) {
            // A unit already recorded in pendingListeners is reported as a load failure.
            if (config.pendingListeners.contains(payload as String)) {
                ad.onAdErrorEvent(-10009, "ERROR_LOAD_TWICE_ERROR")
                return
            }
        }
        // A load counts as successful only when adSourceId is non-empty; otherwise it falls
        // through to the failure path below.
        if (info?.adSourceId?.isNotEmpty() == true) {
            val currentConfig = ApiClient.instance.getService(22)
            if (currentConfig is TradPlusAdapter) {
                currentConfig.pendingListeners.add(ad.placementId)
            }
            if (info != null) {
                // A failure while reading the price is printed but does not stop the load from
                // being reported.
                runCatching {
                    val resultExt = AdUtils.extractRatio(info)
                    ad.price = resultExt
                    ad.setRatio(resultExt)
                }.exceptionOrNull()?.printStackTrace()
            }
            ad.setCount(AdUtils.networkCode(info?.adNetworkId ?: ""))
            // The session hears of the load on Main.
            GlobalScope.launch(Dispatchers.Main) { ad.notifyLoaded() }
            val adUnit = payload as String
            val networkCode = AdUtils.networkCode(info?.adNetworkId ?: "")
            val adType = AdFormat.TYPE_INTER
            val requestId = ad.unitId
            // Report launch errors are swallowed so they cannot affect the loaded ad.
            runCatching {
                GlobalScope.launch(block = BannerShowCoroutine(adUnit, adType, requestId, networkCode, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
            }
            return
        }
        val requestId = ad.unitId
        val listener = ad.delegate as AdEventCallback?
        listener?.onLabel(requestId)
        ad.onAdErrorEvent(3, "load failed custom")
    }

    override fun onAdClicked(info: TPAdInfo?) {
        (target as InterstitialAdapter3).onAdClickedEvent()
    }

    override fun onAdImpression(info: TPAdInfo?) {
        (target as InterstitialAdapter3).run {
            // The unit leaves the loaded set before listeners hear of the impression.
            removeFromCache()
            notifyShown()
            onRewardEarned(AdUtils.toValuePair(price, info))
        }
    }

    override fun onAdFailed(error: TPAdError?) {
        (target as InterstitialAdapter3).onAdErrorEvent(error?.errorCode ?: 0, error?.errorMsg ?: "")
    }

    override fun onAdClosed(info: TPAdInfo?) {
        (target as InterstitialAdapter3).onAdClosedEvent()
    }

    override fun onAdVideoStart(info: TPAdInfo?) {
    }

    override fun onAdVideoEnd(info: TPAdInfo?) {
    }

    override fun onAdVideoError(info: TPAdInfo?, error: TPAdError?) {
        (target as InterstitialAdapter3).run {
            removeFromCache()
            notifyCodeAndMessage(error?.errorCode ?: 0, error?.errorMsg ?: "")
        }
    }
/*

    /**
     * Only the first "id" attribute is handled, because the loop breaks after storing one
     * constraint set.
     */
    @Suppress("UNCHECKED_CAST")
    fun parseConstraints(context: Context, parser: XmlResourceParser) {
        val constraintSet = LayoutConstraints()
        val attributeCount = parser.attributeCount
        var i = 0
        while (i < attributeCount) {
            val attributeName = parser.getAttributeName(i)
            val attributeValue = parser.getAttributeValue(i)
            if (attributeName == null || attributeValue == null || "id" != attributeName) {
                i++
                continue
            }
            // For a value with '/', the part after it is looked up as an id resource. Without '/',
            // the first character is dropped and the rest is parsed as a number, e.g. "?12" gives
            // 12.
            var identifier = if (attributeValue.contains("/")) {
                val name = attributeValue.substring(attributeValue.indexOf('/') + 1)
                context.resources.getIdentifier(name, "id", context.packageName)
            } else {
                -1
            }
            if (identifier == -1 && attributeValue.length > 1) {
                identifier = Integer.parseInt(attributeValue.substring(1))
            }
            try {
                var eventType = parser.eventType
                var entry: ConstraintEntry? = null
                // Event types follow XmlPullParser: 0 START_DOCUMENT, 1 END_DOCUMENT, 2 START_TAG,
                // 3 END_TAG.
                while (eventType != 1) {
                    if (eventType == 0) {
                        parser.name
                    } else if (eventType == 2) {
                        val tag = when (parser.name) {
                            "Constraint" -> 0
                            "ConstraintOverride" -> 1
                            "Guideline" -> 2
                            "Barrier" -> 3
                            "PropertySet" -> 4
                            "Transform" -> 5
                            "Layout" -> 6
                            "Motion" -> 7
                            "CustomAttribute" -> 8
                            "CustomMethod" -> 9
                            else -> -1
                        }
                        when (tag) {
                            0 -> entry = LayoutConstraints.fromAttributes(context, Xml.asAttributeSet(parser), false)
                            1 -> entry = LayoutConstraints.fromAttributes(context, Xml.asAttributeSet(parser), true)
                            2 -> {
                                entry = LayoutConstraints.fromAttributes(context, Xml.asAttributeSet(parser), false)
                                entry!!.layout.isGuideline = true
                            }
                            3 -> {
                                entry = LayoutConstraints.fromAttributes(context, Xml.asAttributeSet(parser), false)
                                entry!!.layout.helperType = 1
                            }
                            // Property tags must follow an open Constraint, ConstraintOverride,
                            // Guideline or Barrier. Otherwise parsing fails with the XML line
                            // number.
                            4 -> {
                                if (entry == null) {
                                    throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                }
                                entry.property.fill(context, Xml.asAttributeSet(parser))
                            }
                            5 -> {
                                if (entry == null) {
                                    throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                }
                                entry.transform.fill(context, Xml.asAttributeSet(parser))
                            }
                            6 -> {
                                if (entry == null) {
                                    throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                }
                                entry.layout.fill(context, Xml.asAttributeSet(parser))
                            }
                            7 -> {
                                if (entry == null) {
                                    throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                }
                                entry.motion.fill(context, Xml.asAttributeSet(parser))
                            }
                            8, 9 -> {
                                if (entry == null) {
                                    throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                }
                                CustomAttributeParser.parse(context, parser, entry.customAttributes)
                            }
                            else -> {}
                        }
                    } else if (eventType == 3) {
                        // End tags are matched case-insensitively, and parsing stops at the end of
                        // ConstraintSet.
                        val endTag = when (parser.name.lowercase(Locale.ROOT)) {
                            "constraintset" -> 0
                            "constraint" -> 1
                            "constraintoverride" -> 2
                            "guideline" -> 3
                            else -> -1
                        }
                        if (endTag == 0) break
                        if (endTag == 1 || endTag == 2 || endTag == 3) {
                            // Entries are keyed by viewId, so a later entry for the same view
                            // replaces the earlier one.
                            constraintSet.constraints.put(entry!!.viewId, entry)
                            entry = null
                        }
                    }
                    eventType = parser.next()
                }
            } catch (_: XmlPullParserException) {
            } catch (_: IOException) {
            }
            (target as SparseArray<LayoutConstraints>).put(identifier, constraintSet)
            break
        }
    }

    fun release() {
        try {
            (target as FileLock).release()
            (payload as FileChannel).close()
        } catch (_: IOException) {
        }
    }

    fun applyShadowPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val cardView = target as CardView
        cardView.w.set(left, top, right, bottom)
        val rect = cardView.v
        // The padding applied is each argument plus the matching edge of cardView.v, e.g. left 4
        // with v.left 10 gives 14.
        CardView.a(cardView, left + rect.left, top + rect.top, right + rect.right, bottom + rect.bottom)
    }

    companion object {
        @JvmStatic
        fun acquire(context: Context): ComponentHolder? {
            var fileChannel: FileChannel? = null
            var fileLock: FileLock? = null
            try {
                val file = File(context.filesDir, "generatefid.lock")
                fileChannel = RandomAccessFile(file, "rw").channel
                // lock() blocks until this process holds an exclusive lock on the file.
                fileLock = fileChannel.lock()
                // The caller owns the lock and must call release.
                return ComponentHolder(19, fileChannel, fileLock)
            } catch (_: IOException) {
            } catch (_: Error) {
            } catch (_: OverlappingFileLockException) {
            }
            // On any failure, whatever was already acquired is released and null is returned.
            if (fileLock != null) try {
                fileLock.release()
            } catch (_: IOException) {
            }
            if (fileChannel != null) try {
                fileChannel.close()
            } catch (_: IOException) {
            }
            return null
        }

        @JvmStatic
        fun options(vararg strings: String): ComponentHolder {
            try {
                val encoded = arrayOfNulls<Bytes>(strings.size)
                val buffer = DataBuffer()
                for (index in strings.indices) {
                    val str = strings[index]
                    val replacements = JsonEscaping.REPLACEMENT_CHARS
                    // Each name is written as a quoted, escaped JSON string
                    buffer.writeByte(34)
                    val length = str.length
                    var last = 0
                    for (position in 0 until length) {
                        val charAt = str[position]
                        val replacement: String
                        // ASCII characters are escaped only if they have a replacement entry, and
                        // U+2028/U+2029 are always escaped. Everything else is copied in runs.
                        if (charAt.code < 128) {
                            replacement = replacements[charAt.code] ?: continue
                        } else if (charAt == '\u2028') {
                            replacement = "\\u2028"
                        } else if (charAt == '\u2029') {
                            replacement = "\\u2029"
                        } else {
                            continue
                        }
                        if (last < position) buffer.writeUtf8Range(last, position, str)
                        buffer.writeUtf8(replacement)
                        last = position + 1
                    }
                    if (last < length) buffer.writeUtf8Range(last, length, str)
                    buffer.writeByte(34)
                    // The opening quote is dropped, so each entry is the escaped name plus its
                    // closing quote, e.g. id becomes id".
                    buffer.readByte()
                    // Reading the whole buffer empties it for the next name.
                    encoded[index] = buffer.readBytes(buffer.size)
                }
                return ComponentHolder(15, strings.clone(), Helpers.optionsOf(*encoded))
            } catch (e: IOException) {
                // IOException is not expected here and is rethrown unchecked.
                throw AssertionError(e)
            }
        }
    }
    */
}
