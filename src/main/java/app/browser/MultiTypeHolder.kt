package app.browser

import app.account.AuthAccount
import app.sync.LoginViewModel
import com.ixvoro.quick.browser.ui.mine.login.LoginActivity
import amf.AdWorkerBase
import app.ads3.AnyThinkInitializer
import app.ads3.ApiClient
import app.ads3.NativeLoader
import app.pricing.AdPriceHelper
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeNetworkListener
// The other kinds' classes (ads, Crashlytics, DivKit, emoji, serialization, SQL queries, Facebook's
// fragment wrapper) are library internals, or app classes in no file of the first commit (app.ads.AdLoaderBase,
// app.ads3.ApiClient, NativeLoader, app.crash*, app.emoji, app.events, app.serialization's caches, app.session ...)
// or left out with the ads area; kind 15 (startSignIn, the login page's Facebook sign-in) and the native listener
// of app.ads3.NativeLoader (kind 14: the loader and its placement) are built:
/*
import app.auth.AuthAccount
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.ads.AdLoaderBase
import app.ads3.AnyThinkInitializer
import app.ads3.ApiClient
import app.ads3.NativeLoader
import app.ads4.AdCloseListener
import app.browser.ui.BrowserFragment
import app.cache.BoundedCache
import app.callbacks.PendingCallback
import app.components.ComponentFactory
import app.config.AppsFlyerConfig
import app.convert.Converters
import app.crash.ReportController
import app.crashstore.FileStore
import app.crashstore.ReportStore
import app.digest.DigestHolder
import app.download.tools.MediaDownloader
import app.emoji.EmojiEditableFactory
import app.emoji.EmojiWatcher
import app.events.EventConfig
import app.events.EventOptions
import app.events.EventStore
import app.expressions.RuntimeNode
import app.factory.InstanceFactory
import app.hex.HexChars
import app.keys.CacheKey
import app.lookup.SerializerComputation
import app.mapping.ClassMapping
import app.pool.PoolFactory
import app.pricing.AdPriceHelper
import app.provider.ViewCreator
import app.reflect.ClassKey
import app.runtime.ExpressionsRuntime
import app.serialization.CacheEntry
import app.serialization.ClassValueCache
import app.serialization.SerializerResolver
import app.serialization.SoftValueRef
import app.serializers.ValueSerializer
import app.session.SessionManager
import app.session.SessionReader
import app.session.SessionWriter
import app.state.StatusValue
import app.ui.adapter.ObfuscatedCallbackHolder
import app.util.RegexUtil
import app.util3.AppHelper
import app.web.StateHost
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeNetworkListener
import com.ixvoro.quick.browser.db.BrowserDB_Impl
import com.facebook.login.G_2
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import database.SupportSqlQuery
import database.SupportStatementBinder
import java.io.File
import java.util.Collections
import java.util.ConcurrentModificationException
import java.util.LinkedHashMap
*/

/**
 * One holder implements many unrelated interfaces. The constructor used sets type and decides what
 * primary and secondary hold, so each method works only on instances built for it and fails at its
 * casts otherwise.
 */
// The interfaces of the other kinds wait for their classes (the native listener of app.ads3.NativeLoader,
// ATNativeNetworkListener, is built):
/*
class MultiTypeHolder : SupportSqlQuery, AdCloseListener, InstanceFactory, ComponentFactory,
    SuccessContinuation<Any?, Any?>, G_2, ATNativeNetworkListener, SerializerResolver {
*/
class MultiTypeHolder : ATNativeNetworkListener {

    @JvmField
    var type: Int
    @JvmField
    val primary: Any?
    @JvmField
    var secondary: Any? = null

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.type = kind
        this.primary = primary
        this.secondary = secondary
    }
/*

    /**
     * Arguments are stored crosswise. The first goes to secondary and the second to primary, the
     * reverse of the (kind, primary, secondary) constructor.
     */
    constructor(primary: Any?, secondary: Any?, flag: Boolean, kind: Int) {
        this.type = kind
        this.secondary = primary
        this.primary = secondary
    }

    constructor(kind: Int) {
        this.type = kind
        // Kind 8 gets synchronized maps, and kind 10 a BoundedCache(1000) with a thread-safe pool
        // of 10. Every other kind gets plain, unsynchronized maps.
        when (kind) {
            8 -> {
                this.primary =
                    Collections.synchronizedMap(LinkedHashMap<Any?, Any?>())
                this.secondary =
                    Collections.synchronizedMap(LinkedHashMap<Any?, Any?>())
            }

            10 -> {
                this.primary = BoundedCache(1000L)
                this.secondary = PoolFactory.threadSafe(10, AppHelper())
            }

            else -> {
                this.primary = LinkedHashMap<Any?, Any?>()
                this.secondary = LinkedHashMap<Any?, Any?>()
            }
        }
    }

    constructor(database: BrowserDB_Impl) {
        this.type = 0
        this.primary = database
        this.secondary = ActivityResultCallback(5)
    }

    constructor(query: String, bindArgs: Array<Any?>?) {
        this.type = 1
        this.primary = query
        this.secondary = bindArgs
    }

    constructor(query: String) : this(query, null as Array<Any?>?)

    constructor(owner: StateHost) {
        this.type = 18
        this.primary = owner
        val liveData = androidx.lifecycle.J_2()
        this.secondary = liveData
        liveData.l(StatusValue(5, null))
    }

    constructor(compute: Function1<*, *>) {
        this.type = 16
        this.primary = compute
        this.secondary = ClassValueCache()
    }

    constructor(colors: ArrayList<*>, positions: ArrayList<*>) {
        this.type = 12
        val size = colors.size
        val colorArray = IntArray(size)
        val positionArray = FloatArray(size)
        this.primary = colorArray
        this.secondary = positionArray
        for (i in 0 until size) {
            // Both lists need at least colors.size elements, of type Int and Float. A shorter
            // positions list throws IndexOutOfBoundsException, and other element types throw
            // ClassCastException. Empty lists give empty arrays.
            colorArray[i] = colors[i] as Int
            positionArray[i] = positions[i] as Float
        }
    }

    constructor(startColor: Int, endColor: Int) {
        this.type = 12
        this.primary = intArrayOf(startColor, endColor)
        this.secondary = floatArrayOf(0.0f, 1.0f)
    }

    constructor(startColor: Int, centerColor: Int, endColor: Int) {
        this.type = 12
        this.primary = intArrayOf(startColor, centerColor, endColor)
        // The center color sits at the midpoint, 0.5.
        this.secondary = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    constructor(editText: EditText) {
        this.type = 3
        this.primary = editText
        val watcher = EmojiWatcher(editText)
        this.secondary = watcher
        editText.addTextChangedListener(watcher)
        // Lazily creates the shared editable factory once.
        if (EmojiEditableFactory.instance == null) {
            synchronized(EmojiEditableFactory.LOCK) {
                if (EmojiEditableFactory.instance == null) {
                    val factory = EmojiEditableFactory()
                    try {
                        // initialize=false loads the class without running its static
                        // initializers. If lookup fails the factory is still published; only
                        // changeWatcherClass stays unset.
                        EmojiEditableFactory.changeWatcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            EmojiEditableFactory::class.java.classLoader
                        )
                    } catch (t: Throwable) {
                    }
                    EmojiEditableFactory.instance = factory
                }
            }
        }
        editText.setEditableFactory(EmojiEditableFactory.instance)
    }

    constructor(initializer: Function0<*>) {
        this.type = 19
        this.primary = initializer as kotlin.jvm.internal.r_2
    }

    constructor(fragment: CustomMetadata) {
        this.type = 9
        this.primary = fragment
        val supportFragment = fragment.supportFragment as Fragment?
        val activity: Activity?
        if (supportFragment != null) {
            activity = supportFragment.activity
        } else {
            val frameworkFragment = fragment.frameworkFragment as android.app.Fragment?
            activity = frameworkFragment?.activity
        }
        this.secondary = activity
    }

    fun postCallback(callback: PendingCallback) {
        synchronized(callback) { }
        // Without a handler nothing is posted and the callback never runs.
        val handler = primary as Handler?
        handler?.post(com.vungle.ads.internal.util.a_2(10, this, callback))
    }

    fun digestKey(key: CacheKey): String {
        val safeKeyCache = primary as BoundedCache
        var safeKey: String?
        synchronized(safeKeyCache) {
            safeKey = safeKeyCache.get(key) as String?
        }
        // Hashing runs outside the cache lock, so two threads that miss on the same key may both
        // compute it. Each produces the same hex string, so the last put stores an equal value.
        if (safeKey == null) {
            // The pooled digest holder is released in the finally block even when hashing throws,
            // so it always returns to the pool.
            val digest = (secondary as DownloadRegistry).acquire() as DigestHolder
            try {
                // Generate the safe key and return it.
                key.update(digest.messageDigest)
                val bytes: ByteArray = digest.messageDigest.digest()
                val safeKey_ = HexChars.buffer
                val hexDigits = HexChars.hexDigits
                // HexChars.buffer is shared by every caller, so filling it and copying it into the
                // String must happen under its lock. Each byte yields two characters, high nibble
                // first: 0xA7 becomes hexDigits[10] then hexDigits[7].
                synchronized(safeKey_) {
                    for (i in bytes.indices) {
                        val b = bytes[i]
                        safeKey_[i * 2] = hexDigits[(b.toInt() and 0xFF) ushr 4]
                        safeKey_[i * 2 + 1] = hexDigits[b.toInt() and 0xF]
                    }
                    safeKey = String(safeKey_)
                }
            } finally {
                (secondary as DownloadRegistry).release(digest)
            }
        }
        // The put also runs on a cache hit, rewriting the entry with the value just read.
        synchronized(safeKeyCache) {
            safeKeyCache.put(key, safeKey)
            return safeKey!!
        }
    }

    override fun findSerializer(key: ClassKey): ValueSerializer? {
        val blockMap = (secondary as ClassValueCache).get(ClassMapping.javaClassOf(key)) as SoftValueRef
        // The entry is held softly. Once the collector clears it, compute builds it again for this
        // class key.
        val cached = blockMap.reference.get()
        return ((cached ?: blockMap.compute(SerializerComputation(this, key))) as CacheEntry).serializer
    }

    override fun get(): Any? {
        when (type) {
            // Types 5 and 6 build a new instance on every call; nothing is cached.
            5 -> {
                return EventStore(MediaDownloader(15), Converters(), EventOptions.DEFAULT, (primary as AppsFlyerConfig).get() as EventConfig, secondary as ViewCreator)
            }
            6 -> {
                return SessionManager((primary as ViewCreator).get() as SessionReader, (secondary as ViewCreator).get() as SessionWriter)
            }
            else -> {
                // Lazy initialization without a lock, so concurrent first calls may each invoke
                // the initializer. A null result, whether from the initializer or a later reset,
                // ends in ConcurrentModificationException instead of being returned.
                if (secondary == null) {
                    secondary = (primary as kotlin.jvm.internal.r_2 as Function0<*>).invoke()
                }
                val value = secondary
                if (value != null) {
                    return value
                } else {
                    throw ConcurrentModificationException("Set to null by another thread")
                }
            }
        }
    }

    /**
     * Paths are matched at the root and its direct children only. A matching root walks its whole
     * subtree and skips the child checks, so no node is visited twice. An unregistered runtime
     * returns without any callback.
     */
    fun observePath(expressionsRuntime: ExpressionsRuntime, path: String, callback: Function1<RuntimeNode, Unit>) {
        val elementsMap = primary as LinkedHashMap<Any?, Any?>
        val rootElement = elementsMap.get(expressionsRuntime) as RuntimeNode?
        if (rootElement == null) {
            return
        }
        if (kotlin.text.v_2.s(rootElement.path, path, false)) {
            forEachNode(rootElement, callback)
            return
        }
        for (element in rootElement.children as List<RuntimeNode>) {
            if (kotlin.text.v_2.s(element.path, path, false)) {
                forEachNode(element, callback)
            }
        }
    }

*/
    override fun onNativeAdLoaded() {
        val nativeLoader = primary as NativeLoader
        val nativeConfig: ATNative? = nativeLoader.atNative
        var extInfo: Map<String, Any>? = null
        val topAdInfo: ATAdInfo? = nativeConfig?.checkAdStatus()?.getATTopAdInfo()
        var level = 0.0
        if (topAdInfo != null) {
            level = topAdInfo.getEcpm()
            if (AdPriceHelper.resolveFirmId(topAdInfo.getNetworkFirmId()) == 4) {
                // The negated comparison also treats NaN as unset. For level-4 networks the
                // reported price is the loader's bid, drawn once by estimatePrice between 2.5 and
                // 20.5 and reused afterwards.
                if (!(nativeLoader.bidPrice > 0.0)) {
                    nativeLoader.bidPrice = AdPriceHelper.estimatePrice(topAdInfo.getPlacementId(), 2.5, 20.5)
                }
                level = nativeLoader.bidPrice
            }
        }
        // The price is reported before the duplicate and custom-ext checks, so it is sent even
        // when the load is then rejected.
        nativeLoader.notifyPrice(level)
        val apiClient = ApiClient.instance
        val serviceByType = apiClient.getService(26)
        if (serviceByType is AnyThinkInitializer) {
            // A placement already in pendingPlacements is rejected with -10009, so one id cannot succeed
            // twice.
            if (serviceByType.pendingPlacements.contains(secondary as String)) {
                nativeLoader.onAdErrorEvent(-10009, "ERROR_LOAD_TWICE_ERROR")
                return
            }
        }
        if (topAdInfo != null) {
            // Custom ext info fails the load with code 3 before the placement is recorded, so a
            // retry is not rejected as a duplicate.
            if (AdPriceHelper.isCustomExt(topAdInfo.getExtInfoMap())) {
                nativeLoader.setAlias(null)
                val currentAd = nativeLoader.atNative
                if (currentAd != null) {
                    val statusInfo = currentAd.checkAdStatus()
                    if (statusInfo != null) {
                        val currentTopAdInfo = statusInfo.getATTopAdInfo()
                        if (currentTopAdInfo != null) {
                            extInfo = currentTopAdInfo.getExtInfoMap()
                        }
                    }
                }
                if (AdPriceHelper.isCustomExt(extInfo)) {
                    nativeLoader.atNative?.getNativeAd()
                }
                nativeLoader.onAdErrorEvent(3, "load failed custom")
                return
            }
            val service = apiClient.getService(26)
            if (service is AnyThinkInitializer) {
                val placement = nativeLoader.placement
                // Only a successful load records the placement.
                service.pendingPlacements.add(placement)
            }
            // For firm id 2 the ratio is the bid price rather than the reported eCPM.
            if (topAdInfo.getNetworkFirmId() == 2) {
                nativeLoader.setRatio(nativeLoader.bidPrice)
            } else {
                nativeLoader.setRatio(topAdInfo.getEcpm())
            }
            nativeLoader.setCount(AdPriceHelper.resolveFirmId(topAdInfo.getNetworkFirmId()))
            nativeLoader.notifyLoaded()
        } else {
            // Without top ad info nothing is ready, and code 2 is reported.
            nativeLoader.onAdErrorEvent(2, "load failed")
        }
    }

    override fun onNativeAdLoadFail(error: AdError?) {
        val nativeLoader = primary as NativeLoader
        // A zero price is reported before the error.
        AdWorkerBase.notifyZeroPrice(nativeLoader)
        // 100 is kept when the error is null, has no code, or its code is not a decimal integer.
        // Parse failures are swallowed.
        var errorCode = 100
        if (error != null) {
            try {
                val errorStr = error.getCode()
                if (errorStr != null) {
                    errorCode = Integer.parseInt(errorStr)
                }
            } catch (e: Exception) {
            }
        }
        nativeLoader.onAdErrorEvent(errorCode, error?.getDesc() ?: "")
    }
/*

    override fun onAdLoaded2() {
        val fragment = secondary as BrowserFragment
        fragment.mUrl = primary as String
        fragment.mShowed = true
    }

    override fun onAdClose() {
        try {
            val fragment = secondary as BrowserFragment
            // mShowed is set in onAdLoaded2 and cleared before showing, so one shown ad opens the
            // dialog once. Throwables are swallowed so closing never throws.
            if (fragment.mShowed) {
                fragment.mShowed = false
                fragment.showDialog(primary as String)
            }
        } catch (t: Throwable) {
        }
    }

    /**
     * A failed ad shows the dialog at once, regardless of mShowed.
     */
    override fun onAdFailed() {
        val fragment = secondary as BrowserFragment
        fragment.mShowed = false
        fragment.showDialog(primary as String)
    }

    @Suppress("DEPRECATION")
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        val fragmentHost = primary as CustomMetadata
        val supportFragment: Fragment? = fragmentHost.supportFragment as Fragment?
        if (supportFragment != null) {
            supportFragment.startActivityForResult(intent, requestCode)
            return
        }
        val frameworkFragment = fragmentHost.frameworkFragment as android.app.Fragment?
        if (frameworkFragment != null) {
            frameworkFragment.startActivityForResult(intent, requestCode)
        }
    }

    override fun f(): Activity? {
        return secondary as Activity?
    }

    /**
     * True completes the data collection token and chains the primary task on the dispatcher's
     * executor. False deletes stored reports in the root, reports, priority and native
     * directories, completes resultSource and returns an already finished task.
     */
    override fun then(o: Any?): Task<Any?> {
        val enabled = o as Boolean
        val controller = secondary as ReportController
        if (enabled) {
            Log.isLoggable("FirebaseCrashlytics", 3)
            val dataCollection = controller.dataCollection
            if (!enabled) {
                throw IllegalStateException("An invalid data collection token was used.")
            }
            (dataCollection.tokenSource as TaskCompletionSource<Any?>).trySetResult(null)
            val executor = controller.dispatcher.executor
            return (primary as Task<Any?>).onSuccessTask(
                executor,
                ObfuscatedCallbackHolder(this, 22)
            )
        } else {
            Log.isLoggable("FirebaseCrashlytics", 2)
            val crashFiles = FileStore.safeList(
                    (controller.storage.rootDir as File)
                        .listFiles(ReportController.REPORT_FILE_FILTER)
                ) as List<File>
            for (file in crashFiles) {
                file.delete()
            }
            val storage = (controller.holder.cleanup as ReportStore).files
            val reportFiles = FileStore.safeList(
                (storage.reportsDir as File).listFiles()
            )
            ReportStore.deleteFiles(reportFiles)
            ReportStore.deleteFiles(FileStore.safeList((storage.priorityDir as File).listFiles()))
            ReportStore.deleteFiles(FileStore.safeList((storage.nativeDir as File).listFiles()))
            controller.resultSource.trySetResult(null)
            return Tasks.forResult<Any?>(null)
        }
    }

*/
    fun startSignIn(authAccount: AuthAccount) {
        (primary as LoginViewModel).startLogin((secondary as LoginActivity), 2, authAccount)
    }
/*

    override fun getSql(): String {
        return primary as String
    }

    override fun bindTo(statement: SupportStatementBinder) {
        RegexUtil.bindArgs(statement, secondary as Array<Any?>?)
    }

    /**
     * The node is indexed by path and by runtime. A parent must be added first, or the node stays
     * unlinked. A repeated path or runtime replaces the earlier entry.
     */
    fun addNode(runtime: ExpressionsRuntime, parent: ExpressionsRuntime?, path: String) {
        val node = RuntimeNode(runtime, path)
        (secondary as LinkedHashMap<Any?, Any?>)[path] = node
        val elements = primary as LinkedHashMap<Any?, Any?>
        elements[runtime] = node
        if (parent != null) {
            val parentNode = elements[parent] as RuntimeNode?
            if (parentNode != null) {
                parentNode.children?.add(node)
            }
        }
    }

    companion object {
        @JvmStatic
        fun forEachNode(node: RuntimeNode, action: Function1<RuntimeNode, Unit>) {
            action.invoke(node)
            for (child in node.children as List<RuntimeNode>) {
                forEachNode(child, action)
            }
        }
    }
*/
}
