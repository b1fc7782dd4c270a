package app.browser

import androidx.recyclerview.widget.RecyclerView
import app.feed.VisibleRangeCallback
import recycler.ItemHandler
// Out until the classes of the other roles (library internals, media, camera, DivKit, sqlite, ads) are built:
/*
import accessibility.AccessibilityState

import adevents.AdEvent

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Choreographer
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.util.Pools
import androidx.recyclerview.widget.RecyclerView

import animation.AnimationDriver

import app.ads3.AdSession
import app.ads3.BannerAdManager
import app.ads3.BannerErrorTask
import app.ads3.BannerEventTask
import app.ads3.BannerListener
import app.ads3.BannerLoadedTask
import app.ads3.BannerShowTask

import appstate.IdCallback
import appstate.TwilightState

import audio.AudioFormat
import audio.AudioProcessor
import audio.SonicAudioProcessor

import audiosink.SilenceSkippingAudioProcessor

import binding.ValueUpdater
import binding.VariableCallbacks

import callbacks.CreateCallback
import callbacks.UpgradeCallback

import camera.CameraInputInfo
import camera.RequestCancelledException
import camera.Threads

import capture.CaptureController

import checks.Checks

import com.applovin.impl.P_2
import com.ixvoro.quick.browser.db.BrowserDB_Impl
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.resource.bitmap.ImageReader
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.bumptech.glide.util.Preconditions
import com.bumptech.glide.util.pool.FactoryPools
import com.facebook.FacebookException
import com.facebook.applinks.b_2
import com.facebook.internal.Utility
import com.facebook.login.GetTokenLoginMethodHandler
import com.facebook.login.LoginClient
import com.yandex.div.core.util.text.DivBackgroundSpan
import com.yandex.div.internal.spannable.NoStrikethroughSpan
import com.yandex.div.internal.spannable.NoUnderlineSpan
import com.yandex.div.internal.spannable.TextColorSpan

import compat.ColorResources

import concurrent.Completer

import connection.ServiceConnector

import core.CameraInternal
import core.CaptureCallback
import core.CaptureCallbackNotifier
import core.ErrorCollectors

import divmodel.FontWeightSource
import divmodel.IndexingDirection
import divmodel.LineStyle
import divmodel.SizeUnit
import divmodel.TextDiv
import divmodel.TextImage
import divmodel.TextRange
import divmodel.VerticalAlignment

import divs.ActionBinder
import divs.SliderBinder
import divs.SliderChangeListener

import divview.BindingContext

import encoders.EncodingException
import encoders.ObjectEncoder

import encoding.FallbackEncoder

import expressions.ExpressionResolver

import extensions.ViewExtensions

import fonts.FontLoader

import frames.ChoreographerCallback

import futures.CallbackListener
import futures.FutureCallback
import futures.Futures

import holders.ValueHolder

import images.ImageLoader

import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest
import java.util.Collections
import java.util.EnumMap
import java.util.concurrent.CancellationException
import java.util.function.Function

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import listenable.ListenableFuture

import openid.OpenIdInterface
import openid.OpenIdProxy

import outputs.OutConfig

import palette.PaletteKey
import palette.PaletteSource

import processing.SurfaceEdge
import processing.SurfaceOutputFactory
import processing.SurfaceProcessor

import protobuf.ProtobufEncoderContext

import providers.ViewTextProvider

import recycler.ItemHandler
import recycler.ItemsListener

import resources.ResourceCompat

import spans.ActionSpan
import spans.ImageIndexComparator
import spans.ImageLoadCallback
import spans.ImagePlaceholderSpan
import spans.LineHeightOffsetSpan
import spans.MetricSpan
import spans.ShadowParams
import spans.ShadowSpan
import spans.SpanData
import spans.TextParams
import spans.VerticalAlignSpan

import spanutils.SpanUtils

import sqlite.ConnectionState
import sqlite.DatabaseConnection
import sqlite.DatabaseOpenHelper

import textbackground.TextRoundedBgHelper

import textspans.LetterSpacingSpan
import textspans.TextStyleSpan

import textviews.AccessibleTextView

import tint.DrawableManager
import tint.FontCallback

import typeface.TypefaceProvider

import app.util.CommonUtils

import viewcompat.AccessibilityDelegate
import viewcompat.ViewAccessibility

import widgets.LineHeightTextView
import widgets.SliderView

import org.json.JSONException
import org.json.JSONObject
*/

class DownloadRegistry :
    /*
    FutureCallback<Any?>,
    Utility.GraphMeRequestWithCacheCallback,
    VariableCallbacks,
    ImageReader,
    BannerListener,
    */
    VisibleRangeCallback /*,
    Pools.Pool<Any> */ {

    // Selects the role of this instance; onSuccess and onFailure branch on it.
    var variant: Int = 0
    var primary: Any? = null
    var secondary: Any? = null
    var tertiary: Any? = null

    /*
    constructor(context: Context) {
        variant = 21
        // The connector receives this before primary holds the context.
        tertiary = ServiceConnector(this, 6)
        primary = context
    }

    */
    constructor(primary: Any?, secondary: Any?, tertiary: Any?, variant: Int) {
        this.variant = variant
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /*
    /**
     * The arguments are rotated: the first goes to tertiary, the second to primary and the third
     * to secondary.
     */
    constructor(primary: Any?, secondary: Any?, tertiary: Any?, swapped: Boolean, variant: Int) {
        this.variant = variant
        this.tertiary = primary
        this.primary = secondary
        this.secondary = tertiary
    }

    constructor(divActionBinder: ActionBinder, errorCollectors: ErrorCollectors) {
        variant = 8
        primary = divActionBinder
        secondary = errorCollectors
        // The synchronized map keeps insertion order, but iterating over it still needs a lock on
        // the map.
        tertiary = Collections.synchronizedMap(LinkedHashMap<Any?, Any?>())
    }

    constructor(context: Context, name: String, ccb: CreateCallback, ucb: UpgradeCallback) {
        variant = 11
        // secondary serves only as the lock that guards the state map in tertiary.
        secondary = Any()
        tertiary = HashMap<SQLiteDatabase, ConnectionState>()
        val openHelper = DatabaseOpenHelper(context, name, ccb, this, ucb)
        primary = ValueHolder(openHelper)
    }

    constructor(browserDb: BrowserDB_Impl) {
        variant = 0
        primary = browserDb
        secondary = InsertionAdapter(8)
        tertiary = DeletionAdapter(5)
    }

    constructor(paletteSource: PaletteSource) {
        variant = 6
        secondary = EnumMap<PaletteKey, Int?>(PaletteKey::class.java)
        tertiary = EnumMap<PaletteKey, Int?>(PaletteKey::class.java)
        primary = paletteSource
    }

    constructor(typefaceResolver: TypefaceResolver, imageLoader: ImageLoader) {
        variant = 20
        primary = typefaceResolver
        secondary = imageLoader
        tertiary = Paint()
    }

    constructor(context: Context, typedArray: TypedArray) {
        variant = 17
        primary = context
        secondary = typedArray
    }

    constructor(context: Context, locationManager: LocationManager) {
        variant = 13
        tertiary = TwilightState()
        primary = context
        secondary = locationManager
    }

    constructor(cameraInternal: CameraInternal, surfaceProcessor: SurfaceProcessor) {
        variant = 4
        secondary = cameraInternal
        primary = surfaceProcessor
    }

    constructor(audioProcessors: Array<AudioProcessor>) {
        variant = 12
        val silenceSkipping = SilenceSkippingAudioProcessor()
        val sonic = SonicAudioProcessor()
        // A speed and pitch of 1.0 leave the audio unchanged.
        sonic.speed = 1.0f
        sonic.pitch = 1.0f
        val notSet = AudioFormat.NOT_SET
        sonic.pendingInputAudioFormat = notSet
        sonic.pendingOutputAudioFormat = notSet
        sonic.inputAudioFormat = notSet
        sonic.outputAudioFormat = notSet
        val emptyBuffer = AudioProcessor.EMPTY_BUFFER
        sonic.buffer = emptyBuffer
        sonic.shortBuffer = emptyBuffer.asShortBuffer()
        sonic.outputBuffer = emptyBuffer
        sonic.pendingOutputSampleRate = -1
        // The caller's processors keep their order and are followed by silence skipping and then
        // Sonic in the last two slots.
        val processors = arrayOfNulls<AudioProcessor>(audioProcessors.size + 2)
        primary = processors
        System.arraycopy(audioProcessors, 0, processors, 0, audioProcessors.size)
        secondary = silenceSkipping
        tertiary = sonic
        processors[audioProcessors.size] = silenceSkipping
        processors[audioProcessors.size + 1] = sonic
    }

    constructor(animationDriver: AnimationDriver) {
        variant = 3
        variant = 3
        primary = animationDriver
        secondary = Choreographer.getInstance()
        tertiary = ChoreographerCallback(this)
    }

    constructor(descriptor: ParcelFileDescriptor, parsers: ArrayList<ImageHeaderParser>, byteArrayPool: ArrayPool) {
        variant = 15
        // A null pool or parser list throws here instead of at first use.
        Preconditions.checkNotNull(byteArrayPool, "Argument must not be null")
        primary = byteArrayPool
        Preconditions.checkNotNull(parsers, "Argument must not be null")
        secondary = parsers
        tertiary = ParcelFileDescriptorRewinder(descriptor)
    }

    constructor() {
        variant = 5
        // Both lists are empty and immutable until replaced.
        this.primary = Collections.emptyList<Any>()
        this.secondary = Collections.emptyList<Any>()
    }

    /**
     * The instance is marked recycled and reset even when the pool is full and release returns
     * false.
     */
    override fun release(instance: Any): Boolean {
        if (instance is FactoryPools.Poolable) {
            instance.verifier.setRecycled(true)
        }
        (secondary as FactoryPools.Resetter<Any>).reset(instance)
        return (tertiary as Pools.SimplePool<Any>).release(instance)
    }

    override fun onProgress(value: Double, step: Int) {}

    override fun onStateChanged(state: Int) {}

    override fun onMuteChanged(muted: Boolean) {}

    override fun onStatusMessage(message: String?) {}

    override fun onParameter(key: String?, value: String?) {}

    override fun onInfo(info: String?) {}

    override fun onPositionChanged(position: Int) {}

    override fun onDurationChanged(duration: Double) {}

    override fun onMessage(message: String?) {}

    override fun onVisibilityChanged(visible: Boolean) {}

    /**
     * Unlike getDrawable, this returns null when the attribute holds no resource id and never
     * reads an inline value.
     */
    fun getDrawableIfKnown(index: Int): Drawable? {
        if ((secondary as TypedArray).hasValue(index)) {
            val resourceId = (secondary as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                val manager = DrawableManager.get()
                val context = primary as Context
                // Lookups lock the shared DrawableManager.
                val drawable = synchronized(manager) {
                    manager.resourceManager.getDrawable(context, resourceId, true)
                }
                return drawable
            }
        }
        return null
    }

    fun getFont(index: Int, style: Int, fontCallback: FontCallback?): Typeface? {
        val resourceId = (secondary as TypedArray).getResourceId(index, 0)
        if (resourceId == 0) {
            return null
        }
        // The TypedValue is created once and reused by later calls.
        if (tertiary == null) {
            tertiary = TypedValue()
        }
        val typedValue = tertiary as TypedValue
        val context = primary as Context
        // A restricted context yields no font.
        return if (!context.isRestricted) {
            FontLoader.loadFont(context, resourceId, typedValue, style, fontCallback, true, false)
        } else {
            null
        }
    }

    /**
     * Keys that are not cacheable are computed on every call.
     */
    fun getOrCompute(key: PaletteKey, cache: EnumMap<PaletteKey, Int?>, function: Function<PaletteSource, Int?>): Int? {
        val cacheable = key.isCacheable()
        val source = primary as PaletteSource
        if (!cacheable) {
            return function.apply(source)
        }
        var value = cache[key]
        // A null result is stored but reads as missing, so it is computed again on the next call.
        if (value == null) {
            value = function.apply(source)
            cache[key] = value
        }
        return value
    }

    /**
     * The TypedArray must not be read after this, since TypedArray getters throw once it is
     * recycled.
     */
    fun recycle() {
        (secondary as TypedArray).recycle()
    }

    fun getConnection(sqLiteDatabase: SQLiteDatabase): DatabaseConnection {
        // secondary is the lock for the state map. Each database gets one ConnectionState, shared
        // by every connection later made for it.
        val state = synchronized(secondary!!) {
            val states = tertiary as HashMap<SQLiteDatabase, ConnectionState>
            var existing = states[sqLiteDatabase]
            if (existing == null) {
                existing = ConnectionState()
                states[sqLiteDatabase] = existing
            }
            existing
        }
        return DatabaseConnection(this, sqLiteDatabase, state)
    }

    override fun onVariableChanged(value: Any?) {
        // A null variable sets a null thumb value instead of failing.
        val longValue = value as Long?
        val floatValue = if (longValue != null) longValue.toFloat() else null
        (primary as SliderView).setThumbValue(floatValue, false, true)
    }

    override fun onAdShown(event: AdEvent?) {
        val config = (primary as BannerAdManager).config
        // Refresh is scheduled only when both enabled and autoRefresh are set, and only for an
        // event with code 20 and kind 4.
        if (config.enabled && config.autoRefresh && event != null && event.code == 20 && event.kind == 4) {
            GlobalScope.launch(Dispatchers.Main, block = BannerEventTask(primary as BannerAdManager, null, 0))
        }
    }

    override fun onAdClicked(session: AdSession, event: AdEvent?) {}

    override fun acquire(): Any? {
        // An empty pool falls back to the factory. Either way the instance is marked not recycled
        // before it is returned.
        var result = (tertiary as Pools.SimplePool<Any>).acquire()
        if (result == null) {
            result = (primary as FactoryPools.Factory<Any>).create()
            if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                result.javaClass.toString()
            }
        }
        if (result is FactoryPools.Poolable) {
            result.verifier.setRecycled(false)
        }
        return result
    }

    override fun onAdLoaded(session: AdSession, event: AdEvent?) {
        val manager = primary as BannerAdManager
        // The catch only sees failures raised in this method; errors inside the launched
        // coroutines never reach onLoadFailed.
        try {
            // The session is cached only when the manager has no ad with its id, so a repeated
            // load does not replace the cached one.
            if (!manager.hasAd(session.info.id)) {
                manager.adCache.put(manager.placementId, session)
            }
            GlobalScope.launch(Dispatchers.Main, block = BannerShowTask(manager, session, null, 1))
            // The loaded flag and the cache flush happen once the show task is launched, not after
            // it has run.
            manager.config.loaded = true
            manager.adCache.flush()
            GlobalScope.launch(Dispatchers.IO, block = BannerLoadedTask(manager, session, null, 0))
        } catch (e: Throwable) {
            e.printStackTrace()
            manager.onLoadFailed()
        }
    }

    override fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        // The rewind makes decoding start at the beginning, whatever earlier header reads
        // consumed.
        val fileDescriptor = (tertiary as ParcelFileDescriptorRewinder).rewindAndGet().fileDescriptor
        return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)
    }

    */
    override fun onVisibleRangeChanged(items: List<Int>) {
        // The callback gets the whole list before items are handled one by one.
        val callback = primary as ((List<*>) -> Any?)?
        if (callback != null) {
            callback.invoke(items)
        }
        // Every item must be a Number. Each one becomes an Int position handed to the handler
        // along with the RecyclerView in tertiary.
        for (number in items as List<Number>) {
            val position = number.toInt()
            (secondary as ItemHandler).handleItem(position, tertiary as RecyclerView)
        }
    }
    /*

    override fun stopGrowingBuffers() {}

    override fun onAdReceived(session: AdSession) {
        val id = session.info.id
        val manager = primary as BannerAdManager
        if (!manager.hasAd(id)) {
            val placementId = manager.placementId
            manager.adCache.put(placementId, session)
        }
    }

    override fun onSuccess(userInfo: JSONObject?) {
        val bundle = primary as Bundle
        val nPolicyHandler = secondary as GetTokenLoginMethodHandler
        try {
            // A null userInfo stores a null id. A missing "id" throws JSONException, which
            // completes the login with an error.
            bundle.putString("com.facebook.platform.extra.USER_ID", userInfo?.getString("id"))
            nPolicyHandler.m(tertiary as LoginClient.Request, bundle)
        } catch (e: JSONException) {
            val loginClient = nPolicyHandler.loginClient
            // The message parts are joined with ": ", so a message "x" gives "Caught exception:
            // x". A null message leaves just "Caught exception".
            val result = LoginClient.Result(
                nPolicyHandler.loginClient.pendingRequest,
                LoginClient.Result.Code.ERROR,
                null,
                TextUtils.join(": ", listOfNotNull("Caught exception", e.message)),
                null)
            loginClient.complete(result)
        }
    }

    override fun onAdHidden(event: AdEvent?) {
        val config = (primary as BannerAdManager).config
        if (config.enabled && config.autoRefresh && event != null && event.code == 20 && event.kind == 4) {
            GlobalScope.launch(Dispatchers.Main, block = BannerEventTask(primary as BannerAdManager, null, 1))
        }
    }

    @Throws(IOException::class)
    override fun getImageOrientation(): Int {
        val rewinder = tertiary as ParcelFileDescriptorRewinder
        val byteArrayPool = primary as ArrayPool
        val parsers = secondary as ArrayList<ImageHeaderParser>
        val size = parsers.size
        var index = 0
        while (index < size) {
            val parser = parsers[index]
            var stream: RecyclableBufferedInputStream? = null
            val orientation: Int
            try {
                // Each parser reads a fresh stream from the descriptor after it has been rewound
                // to its start.
                stream = RecyclableBufferedInputStream(FileInputStream(rewinder.rewindAndGet().fileDescriptor), byteArrayPool)
                orientation = parser.getOrientation(stream, byteArrayPool)
            } finally {
                stream?.release()
                // The descriptor is rewound again after every parser, even one that throws, so the
                // next parser or the decoder starts at offset 0.
                rewinder.rewindAndGet()
            }
            // -1 means this parser could not tell, and the first parser with another answer wins.
            // -1 is returned when none can tell, including when the parser list is empty.
            if (orientation != -1) {
                return orientation
            }
            index++
        }
        return -1
    }

    override fun onFailure(t: Throwable) {
        when (variant) {
            1 -> {
                // For variant 1 only a cancellation becomes an error, with tertiary's name
                // followed by " cancelled.". Any other failure completes the completer with null.
                val isCancelled = t is CancellationException
                val completer = secondary as Completer<Any?>
                if (isCancelled) {
                    Checks.checkState(
                        completer.setException(RequestCancelledException((tertiary as String) + " cancelled.", t)),
                        null)
                } else {
                    completer.set(null)
                }
            }
            else -> {
                (tertiary as CaptureController).pendingFuture = null
                // Other variants drop the pending future and report each waiting callback as
                // cancelled. The list is then emptied so no callback is notified twice.
                val callbacks = primary as ArrayList<CaptureCallback>
                if (!callbacks.isEmpty()) {
                    for (callback in callbacks) {
                        (secondary as CaptureCallbackNotifier).notifyCancelled(callback)
                    }
                    callbacks.clear()
                }
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (variant) {
            1 -> {
                // Variant 1 forwards primary's outcome to the completer on the calling thread.
                // Other variants only clear the pending future.
                Futures.propagateTransform(
                    true,
                    primary as ListenableFuture<Any?>,
                    secondary as Completer<Any?>,
                    CommonUtils.directExecutor())
            }
            else -> {
                (tertiary as CaptureController).pendingFuture = null
            }
        }
    }

    override fun onFailure(error: FacebookException?) {
        val nPolicyHandler = secondary as GetTokenLoginMethodHandler
        val loginClient = nPolicyHandler.loginClient
        val result = LoginClient.Result(
            nPolicyHandler.loginClient.pendingRequest,
            LoginClient.Result.Code.ERROR,
            null,
            TextUtils.join(": ", listOfNotNull("Caught exception", error?.message)),
            null)
        loginClient.complete(result)
    }

    override fun setViewStateChangeListener(valueUpdater: ValueUpdater) {
        val sliderView = primary as SliderView
        val listener = SliderChangeListener(secondary as SliderBinder, tertiary as BindingContext, sliderView, valueUpdater)
        sliderView.changeListeners.addObserver(listener)
    }

    override fun onAdFailed(session: AdSession, event: AdEvent?, errorCode: Int, message: String?) {
        GlobalScope.launch(
            Dispatchers.IO,
            block = BannerErrorTask(
                primary as BannerAdManager,
                session,
                event,
                secondary as List<*>,
                tertiary as AdEvent?,
                errorCode,
                message,
                null
            )
        )
    }

    override fun onValue(value: Double, name: String?) {}

    @Throws(IOException::class)
    override fun getImageType(): ImageHeaderParser.ImageType {
        val rewinder = tertiary as ParcelFileDescriptorRewinder
        val byteArrayPool = primary as ArrayPool
        val parsers = secondary as ArrayList<ImageHeaderParser>
        val size = parsers.size
        var index = 0
        while (index < size) {
            val parser = parsers[index]
            var stream: RecyclableBufferedInputStream? = null
            val type: ImageHeaderParser.ImageType
            try {
                stream = RecyclableBufferedInputStream(FileInputStream(rewinder.rewindAndGet().fileDescriptor), byteArrayPool)
                type = parser.getType(stream)
            } finally {
                stream?.release()
                rewinder.rewindAndGet()
            }
            // UNKNOWN means this parser could not tell, and the first known type wins. UNKNOWN is
            // returned when none can tell, including when the parser list is empty.
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type
            }
            index++
        }
        return ImageHeaderParser.ImageType.UNKNOWN
    }

    // Binds the HeyTap OpenID service and asks it for the OUID of this package.
    fun requestOaid(protoLogger: IdCallback) {
        // The method blocks for three seconds below, so on the main thread it returns at once
        // without calling either callback.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return
        }
        val intent = Intent()
        intent.setComponent(
            ComponentName(
                "com.heytap.openid",
                "com.heytap.openid.IdentifyService"))
        intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE")
        val connection = tertiary as ServiceConnector
        val context = primary as Context
        var oaid: String?
        val isBinded = context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        // If binding fails, the id is empty and only onError is called.
        if (isBinded) {
            try {
                // If secondary is still null after this fixed wait, the id is empty and only
                // onError is called.
                SystemClock.sleep(3000L)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            if ((secondary as OpenIdInterface?) != null) {
                val packageName = context.packageName
                oaid = null
                var signatures: Array<Signature>?
                try {
                    signatures = context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    signatures = null
                }
                // When there is no signature or no SHA1 digest, appSign stays null and is still
                // written into the parcel.
                var appSign: String?
                if (signatures != null && signatures.size > 0) {
                    val bytes = signatures[0].toByteArray()
                    try {
                        val digest = MessageDigest.getInstance("SHA1")
                        if (digest != null) {
                            val hashed = digest.digest(bytes)
                            val builder = StringBuilder()
                            for (b in hashed) {
                                // Each byte is written as two lowercase hex digits. OR-ing in
                                // 0x100 forces a leading digit that substring then drops, so 0x0A
                                // becomes "10a" and then "0a".
                                builder.append(Integer.toHexString(b.toInt() and 0xff or 0x100).substring(1, 3))
                            }
                            appSign = builder.toString()
                        } else {
                            appSign = null
                        }
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        appSign = null
                    }
                } else {
                    appSign = null
                }
                val proxy = secondary as OpenIdProxy
                val data: Parcel = Parcel.obtain()
                val reply: Parcel = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.heytap.openid.IOpenID")
                    data.writeString(packageName)
                    data.writeString(appSign)
                    data.writeString("OUID")
                    proxy.remote.transact(1, data, reply, 0)
                    // readException rethrows a failure reported by the remote side. It is caught
                    // below, which leaves oaid null.
                    reply.readException()
                    oaid = reply.readString()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    data.recycle()
                    reply.recycle()
                }
                // onResult is called even when the transaction failed, and then receives null.
                protoLogger.onResult(false, oaid)
            } else {
                oaid = ""
            }
        } else {
            oaid = ""
        }
        // An empty or null id also triggers onError, after any onResult call.
        if (TextUtils.isEmpty(oaid)) {
            protoLogger.onError("Empty")
        }
    }

    fun buildSpannedText(
        bindingContext: BindingContext,
        view: TextView,
        textDiv: TextDiv,
        text: String,
        ranges: List<TextRange>?,
        images: List<TextImage>?,
        actions: List<*>?,
        onTextReady: ((SpannableStringBuilder) -> Unit)?
    ): SpannableStringBuilder {
        val context = view.context
        val builder = SpannableStringBuilder(text)
        val displayMetrics = context.resources.displayMetrics
        val resolver = bindingContext.expressionResolver
        val fontSizeLong = (textDiv.fontSize.evaluate(resolver) as Number).toLong()
        // A Long fits in an Int exactly when shifting it right by 31 leaves 0 or -1; anything else
        // is clamped. For example 3,000,000,000 shr 31 is 1, so the size becomes Int.MAX_VALUE
        // instead of wrapping to a negative number. The same pattern is used for every numeric
        // field below.
        val fontSizeShifted = fontSizeLong shr 31
        val fontSizeValue = if (fontSizeShifted != 0L && fontSizeShifted != -1L) {
            if (fontSizeLong > 0L) Int.MAX_VALUE else Int.MIN_VALUE
        } else {
            fontSizeLong.toInt()
        }
        val fontSizeUnit = textDiv.fontSizeUnit.evaluate(resolver) as SizeUnit
        val fontSizePx = ViewExtensions.toPx(fontSizeValue, displayMetrics, fontSizeUnit)
        val fontFamilyExpression = textDiv.fontFamily
        val fontFamily = if (fontFamilyExpression != null) fontFamilyExpression.evaluate(resolver) as String? else null
        val lineHeightExpression = textDiv.lineHeight
        val lineHeight: Int?
        if (lineHeightExpression != null) {
            val value = (lineHeightExpression.evaluate(resolver) as Number).toLong()
            val shifted = value shr 31
            lineHeight = ViewExtensions.toPx(
                if (shifted != 0L && shifted != -1L) {
                    if (value > 0L) Int.MAX_VALUE else Int.MIN_VALUE
                } else {
                    value.toInt()
                },
                displayMetrics,
                fontSizeUnit)
        } else {
            lineHeight = null
        }
        val textColor = (textDiv.textColor.evaluate(resolver) as Number).toInt()
        val params = TextParams(text, fontSizePx, fontSizeValue, fontSizeUnit, fontFamily, lineHeight, textColor)

        // Split the text at every range boundary and merge the ranges that cover each piece.
        val spans: List<SpanData>
        if (lineHeight == null && ranges.isNullOrEmpty()) {
            spans = emptyList()
        } else {
            val capacity = ranges?.size ?: 0
            val points = sortedSetOf<Int>()
            val overlappingSpans = ArrayList<SpanData>(capacity + 1)
            val defaultUnit = SpanData.DEFAULT_FONT_SIZE_UNIT
            val textLength = params.textLength
            if (ranges != null) {
                for (range in ranges) {
                    val startLong = (range.start.evaluate(resolver) as Number).toLong()
                    val startShifted = startLong shr 31
                    var start = if (startShifted != 0L && startShifted != -1L) {
                        if (startLong > 0L) Int.MAX_VALUE else Int.MIN_VALUE
                    } else {
                        startLong.toInt()
                    }
                    if (start > textLength) {
                        start = textLength
                    }
                    val endExpression = range.end
                    var end: Int
                    if (endExpression != null) {
                        val endLong = (endExpression.evaluate(resolver) as Number).toLong()
                        val endShifted = endLong shr 31
                        end = if (endShifted != 0L && endShifted != -1L) {
                            if (endLong > 0L) Int.MAX_VALUE else Int.MIN_VALUE
                        } else {
                            endLong.toInt()
                        }
                        if (end > textLength) {
                            end = textLength
                        }
                    } else {
                        end = textLength
                    }
                    // Start and end are clamped only from above, to the text length; a range whose
                    // start is not before its end adds no style.
                    if (start < end) {
                        val rangeMetrics = context.resources.displayMetrics
                        val rangeFontSizeExpression = range.fontSize
                        val rangeFontSize: Int? = if (rangeFontSizeExpression != null) {
                            val value = (rangeFontSizeExpression.evaluate(resolver) as Number).toLong()
                            val shifted = value shr 31
                            if (shifted != 0L && shifted != -1L) {
                                if (value > 0L) Int.MAX_VALUE else Int.MIN_VALUE
                            } else {
                                value.toInt()
                            }
                        } else {
                            null
                        }
                        val rangeUnit = range.fontSizeUnit.evaluate(resolver) as SizeUnit
                        val alignmentExpression = range.alignmentVertical
                        val alignment = if (alignmentExpression != null) {
                            alignmentExpression.evaluate(resolver) as VerticalAlignment?
                        } else {
                            null
                        }
                        val baselineOffset = ViewExtensions.toPx(range.baselineOffset.evaluate(resolver) as Number, rangeMetrics, rangeUnit)
                        val rangeFontFamilyExpression = range.fontFamily
                        val rangeFontFamily = if (rangeFontFamilyExpression != null) {
                            rangeFontFamilyExpression.evaluate(resolver) as String?
                        } else {
                            null
                        }
                        val featureSettingsExpression = range.fontFeatureSettings
                        val fontFeatureSettings = if (featureSettingsExpression != null) {
                            featureSettingsExpression.evaluate(resolver) as String?
                        } else {
                            null
                        }
                        val rangeFontSizePx = if (rangeFontSize != null) {
                            ViewExtensions.toPx(rangeFontSize, rangeMetrics, rangeUnit)
                        } else {
                            null
                        }
                        val fontWeightExpression = range.fontWeight
                        val fontWeight = if (fontWeightExpression != null) {
                            fontWeightExpression.evaluate(resolver) as FontWeightSource?
                        } else {
                            null
                        }
                        val fontWeightValueExpression = range.fontWeightValue
                        val fontWeightValue: Int? = if (fontWeightValueExpression != null) {
                            val value = (fontWeightValueExpression.evaluate(resolver) as Number).toLong()
                            val shifted = value shr 31
                            if (shifted != 0L && shifted != -1L) {
                                if (value > 0L) Int.MAX_VALUE else Int.MIN_VALUE
                            } else {
                                value.toInt()
                            }
                        } else {
                            null
                        }
                        val letterSpacingExpression = range.letterSpacing
                        // Letter spacing is divided by the range font size, or by the base size
                        // when the range has none: 2 over a size of 16 gives 0.125. The division
                        // is done in Double, so a size of 0 yields Infinity or NaN instead of
                        // throwing.
                        val letterSpacing: Double? = if (letterSpacingExpression != null) {
                            (letterSpacingExpression.evaluate(resolver) as Number).toDouble() /
                                (rangeFontSize ?: params.fontSizeValue)
                        } else {
                            null
                        }
                        val rangeLineHeightExpression = range.lineHeight
                        val rangeLineHeight: Int? = if (rangeLineHeightExpression != null) {
                            ViewExtensions.longToPx((rangeLineHeightExpression.evaluate(resolver) as Number).toLong(), rangeMetrics, rangeUnit)
                        } else {
                            null
                        }
                        val strikeExpression = range.strike
                        val strike = if (strikeExpression != null) strikeExpression.evaluate(resolver) as LineStyle? else null
                        val rangeTextColorExpression = range.textColor
                        val rangeTextColor = if (rangeTextColorExpression != null) {
                            rangeTextColorExpression.evaluate(resolver) as Int?
                        } else {
                            null
                        }
                        val shadow = range.textShadow
                        val shadowParams: ShadowParams?
                        if (shadow == null) {
                            shadowParams = null
                        } else {
                            val shadowMetrics = context.resources.displayMetrics
                            // Alpha byte of the base text color, 0 to 255.
                            val alpha = params.textColor ushr 24
                            val blur = ViewExtensions.dpToPx(shadow.blur.evaluate(resolver) as Number, shadowMetrics)
                            val offset = shadow.offset
                            val offsetX = ViewExtensions.dimensionToPx(offset.x, shadowMetrics, resolver)
                            val offsetY = ViewExtensions.dimensionToPx(offset.y, shadowMetrics, resolver)
                            // The single Paint from the constructor is reused on every call, so
                            // concurrent calls on one instance would share it.
                            val paint = tertiary as Paint
                            // Color is set before alpha because assigning the color also replaces
                            // its alpha. A text alpha of 255 and a shadow alpha of 0.5 give 127.
                            paint.color = (shadow.color.evaluate(resolver) as Number).toInt()
                            paint.alpha = (alpha * (shadow.alpha.evaluate(resolver) as Number).toDouble()).toInt()
                            val color = paint.color
                            shadowParams = ShadowParams(color, offsetX, offsetY, blur)
                        }
                        val topOffsetExpression = range.topOffset
                        val topOffset: Int? = if (topOffsetExpression != null) {
                            val value = (topOffsetExpression.evaluate(resolver) as Number).toLong()
                            val shifted = value shr 31
                            ViewExtensions.toPx(
                                if (shifted != 0L && shifted != -1L) {
                                    if (value > 0L) Int.MAX_VALUE else Int.MIN_VALUE
                                } else {
                                    value.toInt()
                                },
                                rangeMetrics,
                                rangeUnit)
                        } else {
                            null
                        }
                        // The top offset bounds are recorded only when the range sets a top
                        // offset, so merging can keep them with that offset.
                        val topOffsetStart: Int? = if (topOffsetExpression != null) start else null
                        val topOffsetEnd: Int? = if (topOffsetExpression != null) end else null
                        val underlineExpression = range.underline
                        val underline = if (underlineExpression != null) underlineExpression.evaluate(resolver) as LineStyle? else null
                        val span = SpanData(
                            start, end, alignment, baselineOffset, rangeFontFamily, fontFeatureSettings, rangeFontSizePx,
                            rangeUnit, fontWeight, fontWeightValue, letterSpacing, rangeLineHeight, strike, rangeTextColor,
                            shadowParams, topOffset, topOffsetStart, topOffsetEnd, underline)
                        // A range that sets no style is left out of the split, with a baseline
                        // offset of 0 and the default unit counting as unset. Its actions,
                        // background and border are still applied further down.
                        if (alignment == null && baselineOffset == 0 && rangeFontFamily == null && fontFeatureSettings == null &&
                            rangeFontSizePx == null && rangeUnit == defaultUnit && fontWeight == null && fontWeightValue == null &&
                            letterSpacing == null && rangeLineHeight == null && strike == null && rangeTextColor == null &&
                            shadowParams == null && topOffset == null && topOffsetStart == null && topOffsetEnd == null &&
                            underline == null
                        ) {
                            continue
                        }
                        points.add(start)
                        points.add(end)
                        overlappingSpans.add(span)
                    }
                }
            }
            // The segment loop below stops at the first span that starts after the segment end, so
            // it depends on this sort leaving spans in ascending start order.
            overlappingSpans.sort()
            if (lineHeight != null) {
                points.add(0)
                points.add(textLength)
                // The whole-text line height span is put first with start 0, so start order is
                // kept and any range that sets its own line height overrides it when merging.
                overlappingSpans.add(
                    0,
                    SpanData(
                        0, textLength, null, 0, null, null, null, SpanData.DEFAULT_FONT_SIZE_UNIT, null, null, null,
                        lineHeight, null, null, null, null, null, null, null))
            }
            if (overlappingSpans.isEmpty()) {
                spans = emptyList()
            } else {
                val sortedPoints = points.toList()
                val mergedSpans = ArrayList<SpanData>()
                val activeSpans = ArrayList<SpanData>()
                // Example: ranges over 0..5 and 3..8 give points 0, 3, 5 and 8, and segments 0..3,
                // 3..5 and 5..8; only the middle segment merges both ranges.
                var segmentStart = sortedPoints.first()
                val pointCount = sortedPoints.size
                var pointIndex = 1
                while (pointIndex < pointCount) {
                    val segmentEnd = sortedPoints[pointIndex]
                    val spanCount = overlappingSpans.size
                    for (j in 0 until spanCount) {
                        val candidate = overlappingSpans[j]
                        val candidateStart = candidate.start
                        if (segmentEnd < candidateStart) {
                            break
                        }
                        // A span covers the segment ending at segmentEnd when it starts before
                        // that end and ends at or after it.
                        if (segmentEnd > candidateStart && segmentEnd <= candidate.end) {
                            activeSpans.add(candidate)
                        }
                    }
                    if (activeSpans.isNotEmpty()) {
                        var merged = SpanData(
                            segmentStart, segmentEnd, null, 0, null, null, null, SpanData.DEFAULT_FONT_SIZE_UNIT, null,
                            null, null, null, null, null, null, null, null, null, null)
                        // Later spans win: each non-null field of an active span replaces the
                        // merged value, while a baseline offset of 0 or the default unit leaves
                        // the earlier value in place.
                        for (active in activeSpans) {
                            val mergedAlignment = active.alignmentVertical ?: merged.alignmentVertical
                            var mergedBaselineOffset = active.baselineOffset
                            if (mergedBaselineOffset == 0) {
                                mergedBaselineOffset = merged.baselineOffset
                            }
                            val mergedFontFamily = active.fontFamily ?: merged.fontFamily
                            val mergedFeatureSettings = active.fontFeatureSettings ?: merged.fontFeatureSettings
                            val mergedFontSize = active.fontSize ?: merged.fontSize
                            var mergedUnit = active.fontSizeUnit
                            if (mergedUnit == defaultUnit) {
                                mergedUnit = merged.fontSizeUnit
                            }
                            val mergedFontWeight = active.fontWeight ?: merged.fontWeight
                            val mergedFontWeightValue = active.fontWeightValue ?: merged.fontWeightValue
                            val mergedLetterSpacing = active.letterSpacing ?: merged.letterSpacing
                            val mergedLineHeight = active.lineHeight ?: merged.lineHeight
                            val mergedStrike = active.strike ?: merged.strike
                            val mergedTextColor = active.textColor ?: merged.textColor
                            val mergedShadow = active.textShadow ?: merged.textShadow
                            val activeTopOffset = active.topOffset
                            val mergedTopOffset = activeTopOffset ?: merged.topOffset
                            // Top offset start and end follow the span that supplied the top
                            // offset, so all three values always come from the same range.
                            val mergedTopOffsetStart = if (activeTopOffset != null) active.topOffsetStart else merged.topOffsetStart
                            val mergedTopOffsetEnd = if (activeTopOffset != null) active.topOffsetEnd else merged.topOffsetEnd
                            val mergedUnderline = active.underline ?: merged.underline
                            merged = SpanData(
                                segmentStart, segmentEnd, mergedAlignment, mergedBaselineOffset, mergedFontFamily,
                                mergedFeatureSettings, mergedFontSize, mergedUnit, mergedFontWeight, mergedFontWeightValue,
                                mergedLetterSpacing, mergedLineHeight, mergedStrike, mergedTextColor, mergedShadow,
                                mergedTopOffset, mergedTopOffsetStart, mergedTopOffsetEnd, mergedUnderline)
                        }
                        mergedSpans.add(merged)
                    }
                    activeSpans.clear()
                    pointIndex++
                    segmentStart = segmentEnd
                }
                spans = mergedSpans
            }
        }

        val textLength = params.textLength
        val sortedImages: List<TextImage>
        if (images != null) {
            val visibleImages = ArrayList<TextImage>()
            for (image in images) {
                // Images that start past the end of the text are dropped. The start is compared as
                // given, before the indexing direction is applied.
                if ((image.start.evaluate(resolver) as Number).toLong() <= textLength) {
                    visibleImages.add(image)
                }
            }
            sortedImages = visibleImages.sortedWith(ImageIndexComparator(this, params, resolver))
        } else {
            sortedImages = emptyList()
        }
        val hasRangeDecorations = ranges != null && ranges.any {
            it.actions != null || it.background != null || it.border != null
        }
        // With nothing to style, the plain builder is returned, and onTextReady still runs once.
        if (spans.isEmpty() && sortedImages.isEmpty() && !hasRangeDecorations) {
            onTextReady?.invoke(builder)
            return builder
        }
        val isLineHeightTextView = view is LineHeightTextView
        val lineHeightTextView = if (isLineHeightTextView) view as LineHeightTextView else null
        // Image lists, accessibility nodes and background spans on the view are rebuilt on every
        // call, so entries left from the previous text are cleared first.
        if (lineHeightTextView != null) {
            lineHeightTextView.clickableImageSpans.clear()
            lineHeightTextView.imageSpans.clear()
            val helper = lineHeightTextView.accessibilityHelper
            if (helper != null) {
                helper.invalidateVirtualView(-1, 1)
            }
            lineHeightTextView.invalidateTextSpans()
            val bgHelper = lineHeightTextView.textRoundedBgHelper
            if (bgHelper != null) {
                bgHelper.backgroundSpans.clear()
            }
        }
        for (span in spans) {
            val start = span.start
            val end = span.end
            if (start <= end) {
                val baseline = VerticalAlignment.BASELINE
                val alignment = span.alignmentVertical ?: baseline
                val fontSize = span.fontSize
                val spanLineHeight = span.lineHeight
                val baselineOffset = span.baselineOffset
                // A baseline offset takes precedence; vertical alignment is applied only when no
                // offset is set.
                if (baselineOffset != 0) {
                    // Height falls back from the span's line height to the text line height, then
                    // to 0.
                    val height = spanLineHeight ?: lineHeight ?: 0
                    builder.setSpan(MetricSpan(baselineOffset, height, 0), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else if (alignment != baseline) {
                    builder.setSpan(
                        VerticalAlignSpan(fontSize ?: 0, ViewExtensions.toVerticalAlignment(alignment), ViewTextProvider(view, 3)),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (fontSize != null) {
                    val height = spanLineHeight ?: lineHeight ?: 0
                    builder.setSpan(MetricSpan(fontSize, height, 1), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                val fontFeatureSettings = span.fontFeatureSettings
                if (fontFeatureSettings != null) {
                    builder.setSpan(TextStyleSpan(fontFeatureSettings), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                val spanTextColor = span.textColor
                if (spanTextColor != null) {
                    builder.setSpan(TextColorSpan(spanTextColor.toInt()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                val letterSpacing = span.letterSpacing
                if (letterSpacing != null) {
                    builder.setSpan(LetterSpacingSpan(letterSpacing.toFloat()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                val strike = span.strike
                if (strike != null) {
                    when (strike.ordinal) {
                        0 -> builder.setSpan(NoStrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        1 -> builder.setSpan(StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                val underline = span.underline
                if (underline != null) {
                    when (underline.ordinal) {
                        0 -> builder.setSpan(NoUnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        1 -> SpanUtils.setUnderline(builder, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                val fontWeightValue = span.fontWeightValue
                val fontWeight = span.fontWeight
                // The typeface comes from the provider for the span's font family, falling back to
                // the default provider. When that provider has no typeface for the weight,
                // Typeface.DEFAULT is used.
                if (fontWeight != null || fontWeightValue != null) {
                    val typefaceResolver = primary as TypefaceResolver
                    val family = span.fontFamily
                    var provider = typefaceResolver.defaultTypefaceProvider as TypefaceProvider
                    if (family != null) {
                        val familyProvider = typefaceResolver.typefaceProviders[family] as TypefaceProvider?
                        if (familyProvider != null) {
                            provider = familyProvider
                        }
                    }
                    val weight = ViewExtensions.fontWeightValue(fontWeight, fontWeightValue)
                    var typeface = provider.getTypefaceFor(weight)
                    if (typeface == null) {
                        typeface = Typeface.DEFAULT
                    }
                    builder.setSpan(TextStyleSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                val topOffset = span.topOffset
                if (spanLineHeight != null || topOffset != null) {
                    val offset = topOffset ?: 0
                    val height = spanLineHeight ?: 0
                    val offsetStart = span.topOffsetStart ?: start
                    builder.setSpan(LineHeightOffsetSpan(offset, height, offsetStart), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                val shadow = span.textShadow
                if (shadow != null) {
                    builder.setSpan(ShadowSpan(shadow), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        // Actions, backgrounds and borders are read again from the raw ranges, because ranges
        // without styles were left out of spans.
        if (hasRangeDecorations && ranges != null) {
            rangeLoop@ for (range in ranges) {
                val startLong = (range.start.evaluate(resolver) as Number).toLong()
                val startShifted = startLong shr 31
                var start = if (startShifted != 0L && startShifted != -1L) {
                    if (startLong > 0L) Int.MAX_VALUE else Int.MIN_VALUE
                } else {
                    startLong.toInt()
                }
                if (start > textLength) {
                    start = textLength
                }
                val endExpression = range.end
                var end: Int
                if (endExpression != null) {
                    val endLong = (endExpression.evaluate(resolver) as Number).toLong()
                    val endShifted = endLong shr 31
                    end = if (endShifted != 0L && endShifted != -1L) {
                        if (endLong > 0L) Int.MAX_VALUE else Int.MIN_VALUE
                    } else {
                        endLong.toInt()
                    }
                    if (end > textLength) {
                        end = textLength
                    }
                } else {
                    end = textLength
                }
                val rangeActions = range.actions
                if (rangeActions != null && !rangeActions.isEmpty()) {
                    // A TextView needs LinkMovementMethod for clickable spans to receive taps.
                    view.movementMethod = LinkMovementMethod.getInstance()
                    builder.setSpan(ActionSpan(bindingContext, rangeActions), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    var delegate = ViewAccessibility.getAccessibilityDelegate(view)
                    if (delegate == null) {
                        delegate = AccessibilityDelegate()
                    }
                    ViewAccessibility.setAccessibilityDelegate(view, delegate)
                }
                val border = range.border
                val background = range.background
                if (border == null && background == null) {
                    continue
                }
                val backgroundSpan = DivBackgroundSpan(border, background)
                // Background and border spans are applied only on a LineHeightTextView; other
                // views skip them.
                if (isLineHeightTextView) {
                    val textView = view as LineHeightTextView
                    if (textView.textRoundedBgHelper == null) {
                        textView.textRoundedBgHelper = TextRoundedBgHelper(textView, resolver)
                    } else {
                        val helper = textView.textRoundedBgHelper!!
                        // A span with the same border, background and bounds as one already held
                        // by the helper is not added a second time.
                        for (existing in helper.backgroundSpans) {
                            if (existing.border == backgroundSpan.border && existing.background == backgroundSpan.background &&
                                end == builder.getSpanEnd(existing) && start == builder.getSpanStart(existing)
                            ) {
                                continue@rangeLoop
                            }
                        }
                    }
                    builder.setSpan(backgroundSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    val helper = textView.textRoundedBgHelper
                    if (helper != null) {
                        helper.backgroundSpans.add(backgroundSpan)
                    }
                }
            }
        }
        if (actions != null) {
            view.movementMethod = LinkMovementMethod.getInstance()
            // Whole-text actions span the entire builder, on top of any range actions.
            builder.setSpan(ActionSpan(bindingContext, actions), 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Images are inserted from the last one back so earlier indices stay valid.
        var imagePosition = sortedImages.size - 1
        if (imagePosition >= 0) {
            while (true) {
                val nextPosition = imagePosition - 1
                val image = sortedImages[imagePosition]
                val insertIndex = resolveImageIndex(textLength, image, resolver)
                val previousIndex: Int
                // The index of the image before this one is needed to tell whether the two sit
                // side by side.
                if (imagePosition > 0) {
                    imagePosition--
                    previousIndex = resolveImageIndex(textLength, sortedImages[imagePosition], resolver)
                } else {
                    previousIndex = Int.MIN_VALUE
                }
                // Each image takes up one placeholder character at its index, and the image span
                // covers exactly that character.
                builder.insert(insertIndex, "#")
                val imageMetrics = view.resources.displayMetrics
                val spanIndex = resolveImageIndex(textLength, image, resolver)
                val width = ViewExtensions.fixedSizeToPx(image.width, imageMetrics, resolver)
                val height = ViewExtensions.fixedSizeToPx(image.height, imageMetrics, resolver)
                val imageLineHeight = lineHeight ?: 0
                val imageAlignment = ViewExtensions.toVerticalAlignment(image.alignmentVertical.evaluate(resolver) as VerticalAlignment)
                val divView = bindingContext.divView
                val accessibility = image.accessibility
                val accessibilityInfo: b_2?
                if (accessibility != null) {
                    val className: String? = when (accessibility.type.ordinal) {
                        1 -> Button::class.qualifiedName
                        2 -> ImageView::class.qualifiedName
                        3 -> TextView::class.qualifiedName
                        4 -> ImageView::class.qualifiedName
                        else -> null
                    }
                    val descriptionExpression = accessibility.description
                    val description = if (descriptionExpression != null) {
                        descriptionExpression.evaluate(resolver) as String?
                    } else {
                        null
                    }
                    val actionSpans = builder.getSpans(spanIndex, spanIndex + 1, ActionSpan::class.java)
                    // When several action ranges cover the image, an error is logged and only the
                    // first range is used.
                    if (actionSpans.size > 1) {
                        CommonUtils.logError(divView, Throwable("Two or more clickable ranges intersect."))
                    }
                    val actionSpan = actionSpans.firstOrNull()
                    val spanActions = actionSpan?.actions
                    val clickHandler = if (spanActions != null) P_2(divView, bindingContext, view, spanActions) else null
                    accessibilityInfo = b_2(className, description, clickHandler, 19)
                } else {
                    accessibilityInfo = null
                }
                val imageSpan = ImagePlaceholderSpan(width, height, imageLineHeight, imageAlignment, accessibilityInfo)
                builder.setSpan(imageSpan, spanIndex, spanIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                val accessibleView: AccessibleTextView? = if (isLineHeightTextView) view as LineHeightTextView else null
                if (accessibleView != null) {
                    // Image spans are tracked for accessibility only while accessibility is
                    // enabled.
                    if (AccessibilityState.isEnabled == true) {
                        accessibleView.imageSpans.add(imageSpan)
                        val info = imageSpan.accessibility
                        val infoClassName = if (info != null) info.v as String? else null
                        val clickableSpans = accessibleView.clickableImageSpans
                        if (infoClassName != null || (if (info != null) info.w as P_2? else null) != null) {
                            clickableSpans.add(imageSpan)
                        }
                        val helper = accessibleView.accessibilityHelper
                        if (helper != null) {
                            helper.invalidateVirtualView(clickableSpans.size - 1, 0)
                        }
                    }
                }
                // U+2060 is the Unicode word joiner, which forbids a line break, so the image
                // stays on the line of the non-space character before it. It is left out when this
                // image directly follows the previous one.
                val isAdjacent = previousIndex + 1 == insertIndex
                val needsWordJoiner = insertIndex > 0 && !builder[insertIndex - 1].isWhitespace()
                if (!isAdjacent && needsWordJoiner) {
                    builder.insert(insertIndex, "\u2060")
                }
                val url = (image.url.evaluate(resolver) as Uri).toString()
                val callback = ImageLoadCallback(bindingContext, image, imageSpan, builder, onTextReady)
                val reference = (secondary as ImageLoader).loadImage(url, callback)
                divView.addLoadReference(reference, view)
                if (nextPosition < 0) {
                    break
                }
                imagePosition = nextPosition
            }
        }
        onTextReady?.invoke(builder)
        return builder
    }

    fun createAndSendSurfaceOutput(input: SurfaceEdge, output: Map.Entry<OutConfig, SurfaceEdge>) {
        val edge = output.value
        val resolution = input.streamSpec.resolution
        val cropRect = output.key.cropRect
        // Camera details are passed only when the input edge carries a camera transform.
        val cameraInternal = if (input.hasCameraTransform) secondary as CameraInternal else null
        val rotationDegrees = output.key.rotationDegrees
        val mirroring = output.key.mirroring
        val inputInfo = CameraInputInfo(resolution, cropRect, cameraInternal, rotationDegrees, mirroring)
        val format = output.key.format
        Threads.checkMainThread()
        edge.checkNotClosed()
        Checks.checkState(!edge.hasConsumer, "Consumer can only be linked once.")
        // hasConsumer is set before the surface is ready, so a second call fails even while the
        // first is still pending.
        edge.hasConsumer = true
        val settableSurface = edge.settableSurface
        val future = Futures.transformAsync(
            settableSurface.getSurface(),
            SurfaceOutputFactory(edge, settableSurface, format, inputInfo, null),
            CommonUtils.mainThreadExecutor())
        val callback = SurfaceOutputCallback(this, edge)
        val executor = CommonUtils.mainThreadExecutor()
        future.addListener(CallbackListener(0, future, callback), executor)
    }

    @Throws(IOException::class)
    fun encode(value: Any?, stream: ByteArrayOutputStream) {
        val valueEncoders = secondary as HashMap<Class<*>, Any?>
        val objectEncoders = primary as HashMap<Class<*>, Any?>
        val fallbackEncoder = tertiary as FallbackEncoder
        val encoderContext = ProtobufEncoderContext(stream, objectEncoders, valueEncoders, fallbackEncoder)
        // A null value writes nothing to the stream.
        if (value != null) {
            // Encoders are looked up by exact class, so a subclass without its own entry throws
            // EncodingException.
            val encoder = objectEncoders[value.javaClass] as ObjectEncoder<Any>?
            if (encoder == null) {
                val message = "No encoder for " + value.javaClass.toString()
                throw EncodingException(message)
            }
            encoder.encode(value, encoderContext)
        }
    }

    /**
     * Resource ids go through the compat loader. With no id, or no result from it, the
     * TypedArray's own value is used, which may be null.
     */
    fun getColorStateList(index: Int): ColorStateList? {
        val typedArray = secondary as TypedArray
        if (typedArray.hasValue(index)) {
            val resourceId = typedArray.getResourceId(index, 0)
            if (resourceId != 0) {
                val list = ColorResources.getColorStateList(primary as Context, resourceId)
                if (list != null) {
                    return list
                }
            }
        }
        return typedArray.getColorStateList(index)
    }

    /**
     * Resource ids go through the compat loader; without an id the TypedArray's own value is used.
     */
    fun getDrawable(index: Int): Drawable? {
        val typedArray = secondary as TypedArray
        if (typedArray.hasValue(index)) {
            val resourceId = typedArray.getResourceId(index, 0)
            if (resourceId != 0) {
                return ResourceCompat.getDrawable(primary as Context, resourceId)
            }
        }
        return typedArray.getDrawable(index)
    }

    companion object {
        @JvmField
        var instance: DownloadRegistry? = null

        @JvmStatic
        fun resolveImageIndex(textLength: Int, image: TextImage, resolver: ExpressionResolver): Int {
            val start = (image.start.evaluate(resolver) as Number).toLong()
            // Direction 0 counts from the start of the text and direction 1 from its end: a start
            // of 3 in a 10-character text gives 7. Values outside the Int range are clamped the
            // same way as font sizes.
            return when ((image.indexingDirection.evaluate(resolver) as IndexingDirection).ordinal) {
                0 -> {
                    val shifted = start shr 31
                    if (shifted == 0L || shifted == -1L) {
                        start.toInt()
                    } else if (start <= 0L) {
                        Int.MIN_VALUE
                    } else {
                        Int.MAX_VALUE
                    }
                }
                1 -> {
                    val fromEnd = textLength - start
                    val shifted = fromEnd shr 31
                    if (shifted == 0L || shifted == -1L) {
                        fromEnd.toInt()
                    } else if (fromEnd <= 0L) {
                        Int.MIN_VALUE
                    } else {
                        Int.MAX_VALUE
                    }
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun obtainStyledAttributes(context: Context, set: AttributeSet?, attrs: IntArray, defStyleAttr: Int): DownloadRegistry {
            // The default style resource is 0. The caller must call recycle when done.
            return DownloadRegistry(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0))
        }
    }
    */
}
