package app.browser

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.browser.ui.BrowserFragment
import app.dialog2.BaseActivity
import app.dialog3.ConfirmDialog
import app.dialog3.StartListeningAction
import app.dialog3.SttDialogFragment
import app.launch.SearchEngines
import app.launch.isWebUrl
import app.screenshot.TabManager
import app.search.AdsManager
import app.search.SearchLauncher
import com.hjq.permissions.OnPermissionCallback
import com.ixvoro.quick.browser.ui.web.widget.WebHomeView
import searchbar.SearchCallback
import amf.AdWorkerBase
import app.ads3.AdFormat
import app.ads3.AnyThinkInitializer
import app.ads3.ApiClient
import app.ads3.InterstitialAdapter3
import app.ads3.TopOnLoadCoroutine
import app.pricing.AdPriceHelper
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.anythink.network.admob.AdmobATInterstitialAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
/*
import activities.BaseCompatActivity
import amf.AdWorkerBase
import ads.AdConfigManager
import ads.AdReportTask
import ads.AdType
import ads.DedupConfig
import app.ads3.InterstitialAdapter3
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.SparseArray
import android.view.Surface
import android.view.View
import callbacks.FailureRunnable
import camera.CameraSetupException
import camera.RequestCancelledException
import camera.SurfaceResult
import cameracompat.CameraManagerWrapper
import cameras.CameraEntry
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.anythink.network.admob.AdmobATInterstitialAdapter
import com.ixvoro.quick.browser.db.BrowserDB_Impl
import consumers.ResultConsumer
import core.BaseBinder
import core.CompositeReader
import coroutines.AppScope
import coroutines.Launcher
import datasource.DataReader
import datastore.PreferenceStore
import dbtasks.DbTask
import di.ContextHolder
import di.InstanceFactory
import divmodel.AnimatorSpec
import errors.ErrorReporter
import executors.MainHandlers
import extensions.ExtensionLoader
import extractors.Extractor
import fontcompat.TypefaceCallback
import fonts.FontRequestCallback
import futures.FutureListener
import history.SearchHistory
import inject.InstanceSource
import input.TextCallback
import locks.WriteLock
import pool.ObjectHolder
import preconditions.StateChecks
import processing.OutputCallback
import processing.ProcessingRequest
import processing.ProcessorOutput
import reedsolomon.GaloisField
import reedsolomon.GaloisPolynomial
import reflection.PropertyRef
import registry.RegistryEntry
import repository.SettingsRepository
import results.Outcome
import search.SearchLauncher
import statenames.StateNames
import support.SharedRegistry
import tasks.Task
import threads.Handlers
import transactions.Transactions
import typeface.TypefaceResult
import upstream.ReaderFactory
import upstream.Source
import upstream.SourceRequest
import upstream.Spec
import urls.SearchUrls
import urls.UrlChecker
import util.Checks
import variables.VariableBinder
import views.ContainerView
import voice.PermissionDeniedAction
import voice.PermissionDialog
import voice.VoiceInputDialog
import web.WebPageActivity
import widgets.BoundView
import java.lang.reflect.Constructor
import java.util.ArrayDeque
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
*/

/**
 * Which fields a method reads depends on the constructor used, since each one fills target and
 * extra with different objects. A method used on an instance built for another purpose fails with
 * ClassCastException. For example, correctErrors needs the GaloisField constructor, and
 * releaseLock needs kind 10.
 */
// The build has its search-bar role (kind 4, the home page's top bar, with the context and the home view) and its
// voice-permission role (kind 8, the speech sheet and its activity); its roles in library internals (CameraX, ZXing's
// Reed-Solomon encoder, media3's extension loader and data sources, Glide's write locks, font loading, DivKit) and its
// DAO role wait in block comments: their types are not under their public names here. Its TopOn interstitial
// listener role (kind 14, app.ads3.InterstitialAdapter3's) is in the build.
class ResultHandler : SearchCallback, OnPermissionCallback, ATInterstitialListener {
/*
class ResultHandler : FutureListener<Any?>, TextCallback, InstanceFactory<Any>, OnPermissionCallback, ReaderFactory,
    ATInterstitialListener {
*/
    @JvmField
    val kind: Int
    @JvmField
    var target: Any? = null
    @JvmField
    var extra: Any? = null

    constructor(kind: Int, target: Any?, extra: Any?) {
        this.kind = kind
        this.target = target
        this.extra = extra
    }
/*

    /**
     * target and extra stay null here; only the methods that assign them before reading can be
     * used.
     */
    constructor(kind: Int, z: Boolean) {
        this.kind = kind
    }

    constructor(baseBinder: BaseBinder, variableBinder: VariableBinder) : this(12, null, null) {
        target = baseBinder
        extra = variableBinder
    }

    constructor(divView: ContainerView) : this(11, null, null) {
        target = divView
        extra = LinkedHashMap<Any?, Any?>()

        Handler(Looper.getMainLooper())
    }

    constructor(u1: BrowserDB_Impl) : this(0, null, null) {
        target = u1
        extra = EntityAdapter(4)
    }

    constructor(field: GaloisField) : this(2, null, null) {
        target = field
        val knownPolynomials = ArrayList<GaloisPolynomial>()
        extra = knownPolynomials
        // The cache starts with the constant polynomial 1, the generator for zero error-correction
        // symbols. This keeps knownPolynomials[d] equal to the generator of degree d, and
        // correctErrors relies on the list never being empty.
        knownPolynomials.add(GaloisPolynomial(field, intArrayOf(1)))
    }

    constructor(kind: Int) : this(kind, null, null) {
        // Kind 10 is the WriteLock map plus lock pool that releaseLock expects. Kind 16 is the
        // ordered key list plus per-key lists used by addKey and getSubtypes.
        when (kind) {
            10 -> {
                target = HashMap<Any?, Any?>()
                extra = ObjectHolder(27)
            }
            16 -> {
                target = ArrayList<Any?>()
                extra = HashMap<Any?, Any?>()
            }
            else -> {
                val map = HashMap<Any?, Any?>()
                val array = SparseArray<Any?>()
                target = map
                extra = array
            }
        }
    }

    constructor(callback: FontRequestCallback) : this(5, null, null) {
        extra = Handlers.create()
        target = callback
    }

    @Throws(CameraSetupException::class)
    constructor(context: Context, manager: Any?, set: LinkedHashSet<String>) : this(18, null, null) {
        val registry = SharedRegistry()
        target = HashMap<String, CameraEntry>()
        extra = registry
        // An existing CameraManagerWrapper is reused; anything else gets a new wrapper on the main
        // handler.
        val cameraManager = if (manager is CameraManagerWrapper) {
            manager
        } else {
            CameraManagerWrapper.from(context, MainHandlers.get())
        }
        // One CameraEntry per id, all sharing the same registry. The ids come from a set, so no
        // entry is overwritten.
        for (cameraId in set) {
            val entry = CameraEntry(context, cameraId, cameraManager, extra as SharedRegistry)
            (target as HashMap<String, CameraEntry>)[cameraId] = entry
        }
    }

    constructor(binding: ProcessorBinding, request: ProcessingRequest) : this(3, null, null) {
        this.extra = binding
        this.target = request
    }

    constructor(u1: ExtensionLoader) : this(20, null, null) {
        this.target = u1
        this.extra = AtomicBoolean(false)
    }
*/

    override fun onSearch(text: String) {
        // Empty input is kept out of the history but is still turned into a search URL and opened.
        if (text.length > 0) {
            AdsManager.add(ResolveHlsState(null, 0L, text, 0L, 0))
        }

        // plain text becomes a search URL, URLs are opened as they are
        val queryEscaped: String = if (!isWebUrl(text)) {
            SearchEngines.buildSearchUrl(text)
        } else {
            text
        }

        TabManager.openPage(BrowserFragment::class.java, queryEscaped)
    }

    override fun onInputChanged(text: String) {
    }
/*

    /**
     * Fills the last ecBytes slots of toEncode in place with the remainder of dividing the data
     * polynomial, shifted by x^ecBytes, by the generator. Example: size 10 with ecBytes 4 keeps
     * slots 0..5 as data and overwrites slots 6..9. ecBytes must be positive and smaller than
     * toEncode.size.
     */
    @Suppress("UNCHECKED_CAST")
    fun correctErrors(ecBytes: Int, toEncode: IntArray) {
        if (ecBytes == 0) {
            throw IllegalArgumentException("No error correction bytes")
        }
        val dataBytes = toEncode.size - ecBytes
        if (dataBytes <= 0) {
            throw IllegalArgumentException("No data bytes provided")
        }

        val knownPolynomials = extra as ArrayList<GaloisPolynomial>
        val field = target as GaloisField
        // Generators are built lazily and cached. Generator d is generator d-1 times (x +
        // alpha^(d-1+generatorBase)), so later calls with the same or smaller ecBytes skip this
        // loop.
        if (ecBytes >= knownPolynomials.size) {
            var lastGenerator = knownPolynomials[knownPolynomials.size - 1]
            for (d in knownPolynomials.size..ecBytes) {
                // multiply = (x + 2^(d - 1 + generatorBase))
                var multiplyCoeff = intArrayOf(1, field.expTable[d - 1 + field.generatorBase])
                if (multiplyCoeff[0] == 0) {
                    var leading = 1
                    while (leading < 2 && multiplyCoeff[leading] == 0) {
                        leading++
                    }
                    multiplyCoeff = if (leading == 2) {
                        intArrayOf(0)
                    } else {
                        val trimmed = IntArray(2 - leading)
                        System.arraycopy(multiplyCoeff, leading, trimmed, 0, 2 - leading)
                        trimmed
                    }
                }
                val polyField = lastGenerator.field
                if (polyField != field) {
                    throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
                }
                val lastCoefficients = lastGenerator.coefficients
                // A zero factor gives the zero polynomial without multiplying.
                lastGenerator = if (lastCoefficients[0] == 0 || multiplyCoeff[0] == 0) {
                    polyField.zero
                } else {
                    // The product of sizes m and n has m+n-1 coefficients, e.g. 3 and 2 give 4.
                    // Coefficients are added with xor.
                    val product = IntArray(lastCoefficients.size + multiplyCoeff.size - 1)
                    for (i in lastCoefficients.indices) {
                        val coefficient = lastCoefficients[i]
                        for (j in multiplyCoeff.indices) {
                            product[i + j] = product[i + j] xor polyField.multiply(coefficient, multiplyCoeff[j])
                        }
                    }
                    GaloisPolynomial(polyField, product)
                }
                knownPolynomials.add(lastGenerator)
            }
        }
        val generator = knownPolynomials[ecBytes]

        // The division works on a copy, so the data slots of toEncode are not touched until the
        // final copy.
        var info = IntArray(dataBytes)
        System.arraycopy(toEncode, 0, info, 0, dataBytes)
        if (dataBytes == 0) {
            throw IllegalArgumentException()
        }
        // Leading zeros are stripped so coefficients[0] is the highest term; all-zero data becomes
        // the zero polynomial.
        if (dataBytes > 1 && info[0] == 0) {
            // Leading coefficient must not be zero
            var greatestNonZero = 1
            while (greatestNonZero < dataBytes && info[greatestNonZero] == 0) {
                greatestNonZero++
            }
            info = if (greatestNonZero == dataBytes) {
                intArrayOf(0)
            } else {
                val trimmed = IntArray(dataBytes - greatestNonZero)
                System.arraycopy(info, greatestNonZero, trimmed, 0, dataBytes - greatestNonZero)
                trimmed
            }
        }
        if (ecBytes < 0) {
            throw IllegalArgumentException()
        }
        // Appending ecBytes zero coefficients multiplies the data by x^ecBytes, leaving room for
        // the remainder.
        val newInfo = IntArray(info.size + ecBytes)
        for (i in info.indices) {
            newInfo[i] = field.multiply(info[i], 1)
        }
        var remainder = GaloisPolynomial(field, newInfo)

        if (field != generator.field) {
            throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
        }
        val generatorCoefficients = generator.coefficients
        if (generatorCoefficients[0] == 0) {
            throw IllegalArgumentException("Divide by 0")
        }
        val generatorDegree = generator.degree()
        val leadingTerm = generatorCoefficients[generatorCoefficients.size - 1 - generatorDegree]
        if (leadingTerm == 0) {
            throw ArithmeticException()
        }
        // Inverse via the log and exp tables: alpha^(size-1-log a). For a field of size 256 with
        // log a = 3, this is expTable[252].
        val inverseLeadingTerm = field.expTable[field.size - field.logTable[leadingTerm] - 1]
        val zero = field.zero
        var quotient = zero
        // polynomial long division; the remainder holds the error correction bytes
        while (remainder.degree() >= generator.degree()) {
            val remainderCoefficients = remainder.coefficients
            // A zero leading coefficient means the remainder has become the zero polynomial, and
            // the division is done.
            if (remainderCoefficients[0] == 0) {
                break
            }
            val degreeDifference = remainder.degree() - generator.degree()
            val remainderDegree = remainder.degree()
            // scale = leading remainder coefficient / leading generator coefficient, so
            // subtracting term removes the top coefficient.
            val scale = field.multiply(
                remainderCoefficients[remainderCoefficients.size - 1 - remainderDegree],
                inverseLeadingTerm
            )
            if (degreeDifference < 0) {
                throw IllegalArgumentException()
            }
            val generatorField = generator.field
            val term = if (scale == 0) {
                generatorField.zero
            } else {
                // The degreeDifference extra trailing zeros multiply the scaled generator by
                // x^degreeDifference.
                val product = IntArray(generatorCoefficients.size + degreeDifference)
                for (i in generatorCoefficients.indices) {
                    product[i] = generatorField.multiply(generatorCoefficients[i], scale)
                }
                GaloisPolynomial(generatorField, product)
            }
            if (degreeDifference < 0) {
                throw IllegalArgumentException()
            }
            val iterationQuotient = if (scale == 0) {
                zero
            } else {
                val coefficients = IntArray(degreeDifference + 1)
                coefficients[0] = scale
                GaloisPolynomial(field, coefficients)
            }
            quotient = quotient.addOrSubtract(iterationQuotient)
            remainder = remainder.addOrSubtract(term)
        }

        val ecbytes = remainder.coefficients
        // The remainder can have fewer than ecBytes coefficients when its top terms vanish, so it
        // is right-aligned after zero padding. Example: ecBytes 4 with a 3-coefficient remainder
        // writes 0 at dataBytes, then the remainder at dataBytes+1..dataBytes+3.
        val numZeroCodewords = ecBytes - ecbytes.size
        for (i in 0 until numZeroCodewords) {
            toEncode[dataBytes + i] = 0
        }
        System.arraycopy(
            ecbytes,
            0,
            toEncode,
            dataBytes + numZeroCodewords,
            ecbytes.size
        )
    }
*/

    override fun isInputEnabled(): Boolean {
        return false
    }

    override fun onClick() {
        val activity = target as Context

        // Only a BaseCompatActivity launches the search. With no current page the URL is empty.
        val activityJop = activity as? BaseActivity<*>
        if (activityJop != null) {
            val url = TabManager.activeTab?.webView?.url ?: ""

            val ads = extra as WebHomeView
            SearchLauncher.start(
                activityJop,
                url,
                ads.binding.topSearchBar,
                1
            )
        }
    }

/*
    @Suppress("UNCHECKED_CAST")
    override fun createReader(source: Source, spec: Spec): DataReader {
        // The cast still throws ClassCastException when target is not a SharedRegistry.
        target as SharedRegistry

        val callback = SourceRequest(source, spec)
        val reference = extra as List<*>
        return CompositeReader(14, callback, reference)
    }

    override fun createDefaultReader(): DataReader {
        val registry = target as SharedRegistry

        val reference = extra as List<*>
        return CompositeReader(
            14, registry.newReader(), reference
        )
    }

    /**
     * Every call builds a new SettingsRepository from the current context and store.
     */
    override fun get(): Any {
        val context = (target as ContextHolder).value as CoroutineContext
        val store = (extra as InstanceSource<*>).get() as PreferenceStore
        return SettingsRepository(context, store)
    }

    /**
     * Walks up the parent chain, returning the first BoundView whose div has exactly one animator
     * with this id. The walk stops with a report at a ContainerView, or returns null once a parent
     * is not a View.
     */
    fun findAnimatorById(view: View, id: String): AnimatorSpec? {
        if (view is BoundView) {
            val result = view
                .div
                ?.animators()
                ?.let { animators ->
                    val list = animators.filter {
                        it.properties().id == id
                    }

                    // only a unique match counts
                    if (list.isNotEmpty() && list.size <= 1) {
                        list.first()
                    } else {
                        null
                    }
                }

            if (result != null) {
                return result
            }
        }
        else if (view is ContainerView) {
            ErrorReporter.report(
                target as ContainerView,
                RuntimeException(
                    "Unable to find animator with id '$id'"
                )
            )

            return null
        }

        return (view.parent as? View)?.let {
            findAnimatorById(
                it,
                id
            )
        }
    }

    /**
     * The AtomicBoolean both guards loading and records that the extension class is missing. After
     * a ClassNotFoundException every later call returns null without loading again. Other load
     * errors are rethrown without setting the flag, so the next call retries.
     */
    fun createExtractor(vararg constructorArgs: Any?): Extractor? {
        val lock = extra as AtomicBoolean

        val constructor: Constructor<*>? = synchronized(lock) {
            if (!lock.get()) {
                try {
                    (target as ExtensionLoader).loadConstructor()
                }
                catch (e: ClassNotFoundException) {
                    // Extension not found.
                    lock.set(true)
                    null
                }
                catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            } else {
                null
            }
        }

        if (constructor == null) {
            return null
        }
        try {
            // Any construction failure, including wrong argument types, surfaces as
            // IllegalStateException.
            return constructor.newInstance(*constructorArgs) as Extractor
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun addKey(key: String): MutableList<Any> {
        val keys = target as ArrayList<String>

        if (!keys.contains(key)) {
            keys.add(key)
        }

        val result: MutableMap<String, MutableList<Any>> = extra as MutableMap<String, MutableList<Any>>

        val list: MutableList<Any>? = result[key]
        return list ?: {
            val list = ArrayList<Any>()
            result[key] = list
            list
        }()
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun getSubtypes(supplierType: Class<*>, consumerType: Class<*>): ArrayList<Any> {
        val subtypes = ArrayList<Any>()

        for (key in target as ArrayList<String>) {
            val types = (extra as HashMap<String, List<RegistryEntry>>).get(key)
                ?: continue

            for (type in types) {
                if (type.fromClass.isAssignableFrom(supplierType)) {
                    if (consumerType.isAssignableFrom(type.toClass)
                    ) {
                        if (!subtypes.contains(
                                type.toClass
                            )
                        ) {
                            subtypes.add(type.toClass)
                        }
                    }
                }
            }
        }
        return subtypes
    }

    fun getValue(objectThisRef: Any, targetTransaction: PropertyRef<*>): Any? {
        // The cast fails for a non-View receiver; the stored value is returned unchanged.
        objectThisRef as View
        return target
    }

    fun saveAll(dataList: List<Any?>) {
        val convert = DbTask(
            13, this, dataList
        )

        Transactions.run(
            target as BrowserDB_Impl,
            false,
            true,
            convert
        )
    }

    fun postResult(result: TypefaceResult) {
        val resultCode = result.resultCode
        val handler = extra as Handler
        val callback = target as TypefaceCallback
        // A result code of 0 means success. Both outcomes reach the callback through the handler's
        // looper, never on the calling thread.
        if (resultCode == 0) {
            handler.post(Task(21, callback, result.typeface))
        } else {
            handler.post(FailureRunnable(callback, resultCode, 3))
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun releaseLock(safeKey: String) {
        val lockBox = synchronized(this) {
            val lockMap = target as HashMap<String, WriteLock>
            val safeKeyEntry = lockMap.get(safeKey)
            Checks.checkNotNull(safeKeyEntry, "Argument must not be null")
            val lock = safeKeyEntry as WriteLock
            val interestedThreads = lock.interestedThreads
            if (interestedThreads < 1) {
                throw IllegalStateException(
                    "Cannot release a lock that is not held"
                            + ", safeKey: "
                            + safeKey
                            + ", interestedThreads: "
                            + lock.interestedThreads
                )
            }
            lock.interestedThreads = interestedThreads - 1
            // The last holder removes the map entry and offers the lock back to the pool. At most
            // 10 spare locks are kept; beyond that they are dropped.
            if (lock.interestedThreads == 0) {
                val removed = lockMap.remove(safeKey)
                if (removed != lock) {
                    throw IllegalStateException(
                        ("Removed the wrong lock"
                                + ", expected to remove: "
                                + lock
                                + ", but actually removed: "
                                + removed
                                + ", safeKey: "
                                + safeKey)
                    )
                }

                val lockPool = extra as ObjectHolder
                val pool = lockPool.value as ArrayDeque<WriteLock?>

                // The pool has its own monitor, taken while this is held, so code nesting these
                // two must keep that order.
                synchronized(pool) {
                    if (pool.size < 10) {
                        pool.offer(removed)
                    }
                }
            }
            lock
        }
        // The unlock runs after leaving synchronized(this), so this monitor covers only the
        // counting and map changes.
        lockBox.lock.unlock()
    }
*/

    override fun onCancel() {
    }

    override fun onDenied(permissions: MutableList<String>, z: Boolean) {
        val permEntity = ConfirmDialog()

        // The static flag is set before the explanation dialog is built and shown.
        SttDialogFragment.isActive = true

        val sheetDialog = target as SttDialogFragment
        val permissionsListener = extra as FragmentActivity
        val permissionHandler =
            StartListeningAction(
                z,
                permissionsListener,
                permissions,
                sheetDialog,
                permEntity
            )
        permEntity.onDismissed = permissionHandler

        val activityFm = permissionsListener.supportFragmentManager
        permEntity.showSafely(activityFm)
    }

/*
    override fun onFailure(t: Throwable) {
        when (kind) {
            // Code 1 reports failure and 0 reports success (see onSuccess). Any failure other than
            // a cancelled request breaks checkState and throws.
            1 -> {
                StateChecks.checkState(
                    t is RequestCancelledException,
                    "Camera surface session should only fail with request cancellation. Instead failed due to:\n${t}"
                )

                val completer = extra as Surface

                val outputSurfaceRequestResult = SurfaceResult(
                    1, completer
                )
                val surfaceOutputConsumer = target as ResultConsumer<SurfaceResult>

                surfaceOutputConsumer.accept(
                    outputSurfaceRequestResult
                )
            }
            else -> {
                val error: Int = (target as ProcessingRequest).status

                // Status 2 with a cancellation is logged at debug level; every other failure is
                // logged as a warning.
                if (error == 2 && t is CancellationException) {
                    Utils.log(Log.DEBUG, "SurfaceProcessorNode")
                } else {
                    StateNames.describe(error)
                    Utils.log(Log.WARN, "SurfaceProcessorNode")
                }
            }
        }
    }
*/

    override fun onGranted(permissions: MutableList<String>, z: Boolean) {
        val sheetDialog = target as SttDialogFragment

        // A failure to start recognition or show the sheet falls back to the listener's own voice
        // input, when a listener is set.
        try {
            val speechRecognizer = sheetDialog.speechRecognizer
            val listeningIntent = sheetDialog.recognizerIntent

            speechRecognizer.startListening(listeningIntent)

            val activity = extra as FragmentActivity
            sheetDialog.showSafely(activity.supportFragmentManager)
        } catch (e: Throwable) {
            e.printStackTrace()
            sheetDialog.resultListener?.startVoiceRecognition()
        }
    }

    override fun onInterstitialAdClicked(adInfo: ATAdInfo?) {
        val handler = target as InterstitialAdapter3

        handler.onAdClickedEvent()
    }

    override fun onInterstitialAdClose(adInfo: ATAdInfo?) {
        val handler = target as InterstitialAdapter3
        handler.onAdClosedEvent()
    }

    override fun onInterstitialAdLoadFail(adError: AdError?) {
        val handler = target as InterstitialAdapter3

        // A zero price is reported before the failure.
        AdWorkerBase.notifyZeroPrice(handler)

        // Code 100 is used when the error, its code or the parse is missing or fails.
        var code = 100
        if (adError != null) {
            try {
                val errorCode = adError.code
                if (errorCode != null) {
                    code = Integer.parseInt(errorCode)
                }
            } catch (e: Exception) {
            }
        }
        var message: String? = null
        if (adError != null) {
            message = adError.desc
        }
        handler.onAdErrorEvent(code, message ?: "")
    }

    override fun onInterstitialAdLoaded() {
        val handler = target as InterstitialAdapter3

        val ySupplier: ATInterstitial? = handler.adInstance as ATInterstitial?

        val callbackMetaData: ATAdInfo? = ySupplier?.checkAdStatus()?.atTopAdInfo

        var acquisitionQuorum = 0.0
        val realityScore: Double

        if (callbackMetaData != null) {
            // extract ad meta data
            acquisitionQuorum = callbackMetaData.ecpm

            // Only the network mapped to 4 reads a price from the adapter. For all others
            // realityScore stays 0.0.
            if (AdPriceHelper.resolveFirmId(callbackMetaData.networkFirmId) != 4) {
                realityScore = 0.0
            } else {
                // read the AdMob price from the adapter's unit group info
                try {
                    val declaredField = callbackMetaData.javaClass.getDeclaredField("a")
                    declaredField.isAccessible = true
                    val adapterObject = declaredField.get(callbackMetaData)
                    acquisitionQuorum = if (adapterObject is AdmobATInterstitialAdapter) {
                        val unitGroupInfo = adapterObject.unitGroupInfo
                        if (unitGroupInfo != null) {
                            val priceField = unitGroupInfo.javaClass.getDeclaredField("M")
                            priceField.isAccessible = true
                            priceField.getDouble(unitGroupInfo)
                        } else {
                            0.0
                        }
                    } else {
                        0.0
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    acquisitionQuorum = 0.0
                }
                // The negated comparison also catches NaN. The order is: adapter price, then
                // the adapter's price, then AdPriceHelper.estimatePrice for the placement in 10.5..100.5.
                if (!(acquisitionQuorum > 0.0)) {
                    acquisitionQuorum = handler.price
                    if (!(acquisitionQuorum > 0.0)) {
                        acquisitionQuorum = AdPriceHelper.estimatePrice(callbackMetaData.placementId, 10.5, 100.5)
                    }
                }
                realityScore = acquisitionQuorum
            }
        }
        else {
            realityScore = acquisitionQuorum
        }

        handler.notifyPrice(acquisitionQuorum)

        val configManager = ApiClient.instance
        val sessionConfig = configManager.getService(26)

        // A key already recorded in the dedup config fails the load with -10009 before anything
        // else is reported.
        if (sessionConfig is AnyThinkInitializer) {
            val mockSupplier = extra as String

            if (sessionConfig.pendingPlacements.contains(mockSupplier)) {
                handler.onAdErrorEvent(
                    -10009,
                    "ERROR_LOAD_TWICE_ERROR"
                )
                return
            }
        }

        if (callbackMetaData != null) {
            val isValid: Boolean = AdPriceHelper.isCustomExt(
                callbackMetaData.extInfoMap
            )
            // A blocked extInfoMap rejects the unit and fails the load; it is not added to the
            // dedup keys.
            if (isValid) {
                handler.setAlias(handler.unitId)
                handler.onAdErrorEvent(3, "load failed custom")
                return
            }

            // Recording adKey makes a later load that checks the same key fail as a duplicate.
            val configuration = configManager.getService(26)
            if (configuration is AnyThinkInitializer) {
                configuration.pendingPlacements.add(
                    handler.unitId
                )
            }

            // Only network firm 2 is priced with realityScore; every other network uses the
            // reported ecpm.
            if (callbackMetaData.networkFirmId == 2) {
                handler.setRatio(realityScore)
            }
            else {
                handler.setRatio(callbackMetaData.ecpm)
            }

            handler.setCount(
                AdPriceHelper.resolveFirmId(
                    callbackMetaData.networkFirmId
                )
            )

            handler.notifyLoaded()

            val interstitial = handler.adInstance as ATInterstitial?
            if (interstitial != null) {
                val network = AdPriceHelper.resolveFirmId(callbackMetaData.networkFirmId)
                val adType = AdFormat.TYPE_INTER
                val unitId = handler.unitId
                // A failure to launch the report is caught; it does not propagate.
                try {
                    GlobalScope.launch(
                        block = TopOnLoadCoroutine(interstitial, adType, unitId, network, null) as suspend CoroutineScope.() -> Unit
                    )
                } catch (t: Throwable) {
                }
            }
        }
        else {
            handler.onAdErrorEvent(2, "load failed")
        }
    }

    override fun onInterstitialAdShow(adInfo: ATAdInfo?) {
        val handler = target as InterstitialAdapter3

        // notifyShown runs before the impression is reported.
        handler.notifyShown()

        val result = AdPriceHelper.buildAdInfo(adInfo)
        handler.onRewardEarned(result)
    }

    override fun onInterstitialAdVideoEnd(adInfo: ATAdInfo?) {
    }

    override fun onInterstitialAdVideoError(adError: AdError?) {
        // Code 100 is used when the error code is absent or not numeric.
        var code = 100
        if (adError != null) {
            try {
                val errorCode = adError.code
                if (errorCode != null) {
                    code = Integer.parseInt(errorCode)
                }
            } catch (e: Exception) {
            }
        }
        var message: String? = null
        if (adError != null) {
            message = adError.desc
        }
        val handler = target as InterstitialAdapter3

        handler.notifyCodeAndMessage(code, message ?: "")
    }

    override fun onInterstitialAdVideoStart(adInfo: ATAdInfo?) {
    }
/*

    override fun onSuccess(result: Any?) {
        when (kind) {
            1 -> {
                val completer = extra as Surface
                val outputSurfaceRequestResult = SurfaceResult(
                    0, completer
                )
                val surfaceOutputConsumer = target as ResultConsumer<SurfaceResult>

                surfaceOutputConsumer.accept(
                    outputSurfaceRequestResult
                )
            }
            else -> {
                val surfaceProcessorOutput = result as ProcessorOutput
                val binding = extra as ProcessorBinding
                val callback = binding.callback as OutputCallback
                callback.onOutput(surfaceProcessorOutput)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun setValue(objectThisRef: Any, targetTransaction: PropertyRef<*>, transaction: Any?) {
        val config = objectThisRef as View

        var any = transaction

        // extra is an optional transformer. If it returns null, the incoming value is kept.
        val user = extra as ((Any?) -> Any?)?
        if (user != null) {
            val list = user.invoke(any)
            if (list != null) {
                any = list
            }
        }

        // Layout is requested only when the value changes by equals, so setting an equal value
        // again does nothing.
        if (target != any) {
            target = any
            config.requestLayout()
        }
    }
*/
}
