/*
 * Adapts one target object to many callback, factory and converter interfaces, so a single class
 * can serve billing, camera, HTTP, ad, logging, loading and animation-file code. Each constructor
 * fixes a kind and a target, and each method casts target to the one type it needs, so a method
 * called on an instance built for another purpose throws ClassCastException. Only the ad callbacks
 * and get() also branch on kind. Purchase callbacks walk the billing manager's observers, camera
 * calls delegate to a reader and wrap its images, and the HTTP and result callbacks finish
 * futures. fetchFromStream picks a decoding format, can stage the stream in a cache file, and
 * renames that file once parsing succeeds.
 */
package app.dispatch

import A.ListenerForwarder

import B.CameraImage
import B.SizedCameraImage

import C3.NativeAdBinding
import C3.WeatherBinding

import D.ImageAvailableListener
import D.ImageSource
import D.TagSet

import E3.ObjectPool

import E4.BillingManager
import E4.PurchaseListener
import E4.PurchaseObserver
import E4.PurchaseSuccessTask
import E4.SubscriptionDialog

import G.ResultCallback

import G3.SelectionState

import H.ImageDetails

import I3.EventTracker

import Ib.AdListener

import L0.TextViewHelper

import P.ImageMetadata

import Pd.BodyConverter
import Pd.HttpCall
import Pd.HttpResponse
import Pd.ResponseCallback
import Pd.ResponseFuture

import Q4.AppScope

import U3.LoadingDialog

import V8.ModuleWrapper

import X2.InstanceHolder

import X4.Toasts

import Y.FutureCompleter

import Y7.ValueValidator

import Y8.InstanceFactory
import Y8.ModuleHolder

import Z7.DefaultValueSource

import a5.EncodeOptions
import a5.FileEncoder

import a8.BreadcrumbSink
import a8.LogEntryTask

import ad.CoroutineLauncher

import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.View
import android.widget.TextView

import c5.JobFactory
import c5.JobListener

import com.ixvoro.quick.browser.ui.vip.VipActivity
import com.ixvoro.quick.browser.weather.WeatherActivity
import com.bumptech.glide.load.data.e_2
import com.bumptech.glide.load.data.k
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.gson.j
import com.google.gson.n_2
import com.google.gson.y_2

import d5.BufferPool

import e3.CompositionLoader
import e3.CompositionResult

import e5.ContextHelper

import f5.TaskExecutor

import f9.JsonTextReader

import g5.AssetLoader
import g5.AssetStreamFactory
import g5.Loader
import g5.LoaderCache
import g5.LoaderFactory
import g5.LoaderRegistry

import g8.JobDependencies

import app.qrresult.NativeAdActivity

import app.core.Checks

import app.media.StreamFetcher

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Reader
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream

import lc.Optional

import org.json.JSONException
import org.json.JSONObject

import p5.CameraImageReader

import q3.DebugLog

import t0.ViewHelper

import u0.CommandArgs
import u0.ViewCommand

import u8.Module

import v8.Dependency

import vd.HttpBody

import x5.ObjectFactory

import xc.Provider

import app.ads4.EventReceiver

class MultiTargetHandler : ImageSource, PurchaseListener, Provider, ResultCallback, AdListener, ResponseCallback,
    BodyConverter, EventReceiver, InstanceFactory, androidx.viewpager.widget.f_2, ValueValidator, DefaultValueSource,
    ViewCommand, ObjectFactory, LoaderFactory, AssetStreamFactory, FileEncoder {

    /**
     * Set once by a constructor; onAdClosed, onAdLoaded and get() use it to decide which type
     * target is cast to.
     */
    @JvmField
    val kind: Int

    /**
     * The single delegate for every method, with a runtime type that must match the method called;
     * it stays mutable because setBreadcrumbSink replaces it after construction.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(optional: Optional) {
        kind = 22
        target = optional
    }

    constructor(div2Builder: Provider) {
        kind = 19
        target = div2Builder
    }

    constructor(context: Context) {
        kind = 23
        target = ContextHelper(context, 0)
    }

    /**
     * Only the adapter is stored, and convert later reads with it; the gson argument is not kept.
     */
    constructor(gson: j?, adapter: y_2<*>) {
        kind = 11
        target = adapter
    }

    /**
     * Only the cache is stored, and fetchFromStream writes and renames files through it; the
     * fetcher argument is not kept.
     */
    constructor(cache: CompositionCache?, fetcher: StreamFetcher?) {
        kind = 0
        target = cache
    }

    /**
     * Picks a default target from kind: 16 gives the SelectionState used by setChecked, 17 leaves
     * target null, 25 gives a Rect, 27 gives a LoaderCache, and any other value gives Uri.EMPTY,
     * which getDefaultValue returns.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            16 -> target = SelectionState(1)
            17 -> {}
            25 -> target = Rect()
            27 -> target = LoaderCache(500L)
            else -> target = Uri.EMPTY
        }
    }

    constructor(view: TextView) {
        kind = 8
        target = TextViewHelper(view)
    }

    /**
     * Of the four arguments, only the UUID is stored as target.
     */
    constructor(uuid: UUID?, version: Int, data: ByteArray?, keyIds: Array<UUID>?) {
        kind = 12
        target = uuid
    }

    /**
     * Observers of kind 0 are treated as VipActivity and all others as SubscriptionDialog; null
     * entries are skipped, and iterating a CopyOnWriteArrayList walks a snapshot, so observers may
     * unregister during the loop.
     */
    override fun onSuccess(purchaseToken: String) {
        for (observer in (target as BillingManager).listeners as CopyOnWriteArrayList<PurchaseObserver?>) {
            if (observer != null) {
                when (observer.kind) {
                    0 -> {
                        // Runs once for each kind-0 observer, so two registered VIP screens launch
                        // the success task twice for the same token.
                        CoroutineLauncher.launch(AppScope.scope, null, null, PurchaseSuccessTask(purchaseToken, null), 3)
                        val activity = observer.target as VipActivity
                        // Skips the refresh when the activity is already going away.
                        if (!activity.isDestroyed && !activity.isFinishing) {
                            activity.refreshVipStatus()
                            activity.updateVipViews()
                        }
                    }
                    else -> {
                        EventTracker.logEvent("AB_Subs_plan_popup_success")
                        val dialog = observer.target as SubscriptionDialog
                        // continue moves on to the next observer, so one detached dialog does not
                        // stop the others from being handled.
                        if (dialog.isDetached) {
                            continue
                        }
                        (dialog.loadingDialog.value as LoadingDialog).dismiss()
                        val intent = Intent(dialog.requireContext(), VipActivity::class.java)
                        intent.putExtra("VIP_FROM", 4)
                        dialog.startActivity(intent)
                        dialog.dismissAllowingStateLoss()
                    }
                }
            }
        }
    }

    /**
     * If set throws, the same throwable is passed to setException, so the future is still
     * completed.
     */
    override fun onSuccess(result: Any?) {
        val completer = target as FutureCompleter
        try {
            completer.set(result)
        } catch (e: Throwable) {
            completer.setException(e)
        }
    }

    override fun onResponse(call: HttpCall?, response: HttpResponse?) {
        (target as ResponseFuture).complete(response)
    }

    /**
     * A null image from the reader passes through wrapImage as null.
     */
    override fun acquireLatestImage(): CameraImage? {
        return wrapImage((target as CameraImageReader).acquireLatestImage())
    }

    /**
     * Mirrors the success path but launches no task and opens no screen; a live dialog only drops
     * its loading dialog and shows a toast.
     */
    override fun onPurchaseFailed() {
        for (observer in (target as BillingManager).listeners as CopyOnWriteArrayList<PurchaseObserver?>) {
            if (observer != null) {
                when (observer.kind) {
                    0 -> {
                        val activity = observer.target as VipActivity
                        if (!activity.isDestroyed && !activity.isFinishing) {
                            activity.refreshVipStatus()
                            activity.updateVipViews()
                        }
                    }
                    else -> {
                        val dialog = observer.target as SubscriptionDialog
                        if (dialog.isDetached) {
                            continue
                        }
                        (dialog.loadingDialog.value as LoadingDialog).dismiss()
                        Toasts.show(2131951734)
                    }
                }
            }
        }
    }

    /**
     * Kind 13 means the target is a WeatherActivity, and any other kind means a NativeAdActivity;
     * in both cases the ad reloads only while the activity is not closing.
     */
    override fun onAdClosed() {
        when (kind) {
            13 -> {
                val activity = target as WeatherActivity
                if (!activity.isClosing()) {
                    activity.loadNativeAd(true)
                }
            }
            else -> {
                val activity = target as NativeAdActivity
                if (!activity.isClosing()) {
                    activity.loadNativeAd(true)
                }
            }
        }
    }

    override fun close() {
        (target as CameraImageReader).close()
    }

    /**
     * Reads one value with the stored adapter and then requires that nothing follows it; the
     * finally block closes the body whether parsing succeeds, fails or finds trailing content.
     */
    override fun convert(value: Any?): Any? {
        val body = value as HttpBody
        val reader: Reader = body.charStream()
        val jsonReader = JsonTextReader(reader)
        jsonReader.strictness = 2
        val result: Any?
        try {
            result = (target as y_2<*>).read(jsonReader)
            // 10 is the token for the end of the document
            if (jsonReader.peekToken() != 10) {
                // For a body such as {"a":1}{"b":2}, the adapter returns after the first object
                // and the next token is not the end, so this throws.
                throw n_2("JSON document was not fully consumed.")
            }
        } finally {
            body.close()
        }
        return result
    }

    override fun getImageFormat(): Int {
        return (target as CameraImageReader).getImageFormat()
    }

    /**
     * Arguments are read from the dependencies in one order but passed on in another: the four
     * executors first, then both listeners, then the pool.
     */
    override fun create(): Any {
        val dependencies = target as JobDependencies
        val diskExecutor = dependencies.diskExecutor as TaskExecutor
        val jobListener = dependencies.jobListener as JobListener
        val resourceListener = dependencies.resourceListener as JobListener
        val sourceExecutor = dependencies.sourceExecutor as TaskExecutor
        val unlimitedExecutor = dependencies.unlimitedExecutor as TaskExecutor
        val animationExecutor = dependencies.animationExecutor as TaskExecutor
        val pool = dependencies.pool as ObjectPool
        return JobFactory(diskExecutor, sourceExecutor, unlimitedExecutor, animationExecutor, jobListener,
            resourceListener, pool)
    }

    override fun clearOnImageAvailableListener() {
        (target as CameraImageReader).clearOnImageAvailableListener()
    }

    /**
     * Kind 4 returns the held instance after a non-null check; any other kind builds a new
     * ModuleWrapper on every call.
     */
    override fun get(): Any? {
        return when (kind) {
            4 -> {
                val dependency = (target as InstanceHolder).instance as Dependency
                Checks.checkNotNull(dependency)
                dependency
            }
            else -> {
                val module = (target as ModuleHolder).module as Module
                ModuleWrapper(module)
            }
        }
    }

    override fun getHeight(): Int {
        return (target as CameraImageReader).getHeight()
    }

    override fun getWidth(): Int {
        return (target as CameraImageReader).getWidth()
    }

    /**
     * Replacing target here is what gives onEvent its sink; setting null turns onEvent into a
     * no-op.
     */
    override fun setBreadcrumbSink(sink: BreadcrumbSink?) {
        target = sink
        Log.isLoggable("FirebaseCrashlytics", 3)
    }

    override fun getMaxImages(): Int {
        return (target as CameraImageReader).getMaxImages()
    }

    /**
     * An ad container is shown only when the activity already holds a native ad, and is otherwise
     * set to GONE so it takes no layout space.
     */
    override fun onAdLoaded() {
        when (kind) {
            13 -> {
                val activity = target as WeatherActivity
                if (!activity.isClosing()) {
                    val adContainer: View = (activity.getBinding() as WeatherBinding).adContainer
                    adContainer.visibility = if (activity.nativeAd != null) View.VISIBLE else View.GONE
                }
            }
            else -> {
                val activity = target as NativeAdActivity
                if (!activity.isClosing()) {
                    val rlNative: View = (activity.getBinding() as NativeAdBinding).rlNative
                    rlNative.visibility = if (activity.nativeAd != null) View.VISIBLE else View.GONE
                    // vNative follows the same rule as rlNative, so both views are always either
                    // visible or gone together.
                    val vNative: View = (activity.getBinding() as NativeAdBinding).vNative
                    vNative.visibility = if (activity.nativeAd == null) View.GONE else View.VISIBLE
                }
            }
        }
    }

    /**
     * The caller's listener is not registered directly; a ListenerForwarder built with this
     * handler is registered in its place.
     */
    override fun setOnImageAvailableListener(listener: ImageAvailableListener?, executor: Executor?) {
        val forwarder = ListenerForwarder(4, this, listener)
        (target as CameraImageReader).setOnImageAvailableListener(forwarder, executor)
    }

    /**
     * Pairs with isValid, which accepts any Uri, so the default always passes validation.
     */
    override fun getDefaultValue(): Any {
        return target as Uri
    }

    override fun getSurface(): Surface? {
        return (target as CameraImageReader).getSurface()
    }

    override fun onFailure(call: HttpCall?, error: Throwable) {
        (target as ResponseFuture).completeExceptionally(error)
    }

    /**
     * The registry is ignored, and this handler is passed as the loader's stream factory.
     */
    override fun build(registry: LoaderRegistry): Loader {
        return AssetLoader(0, target as AssetManager, this)
    }

    override fun onAdShow() {
        val currentKind = kind
    }

    /**
     * Builds a message such as $A$:{"name":"open","parameters":{"x":1}} and submits it with the
     * milliseconds elapsed since the core started; a JSONException drops that one event without
     * any further effect.
     */
    override fun onEvent(name: String, params: Bundle) {
        val sink = target as BreadcrumbSink?
        if (sink != null) {
            try {
                val message = "\$A\$:" + serializeEvent(params, name)
                val core = sink.core
                val elapsed = System.currentTimeMillis() - core.startTime
                core.workers.common.submit(LogEntryTask(core, elapsed, message, 0))
            } catch (e: JSONException) {
            }
        }
    }

    override fun onFailure(error: Throwable) {
        (target as FutureCompleter).setException(error)
    }

    /**
     * Copies the whole stream into the file in 64 KiB chunks taken from the pool, and returns true
     * only when every write and the close succeed. An IOException yields false. The buffer goes
     * back to the pool in every case, and the input stream is left open for the caller.
     */
    override fun encode(data: Any, file: File, options: EncodeOptions): Boolean {
        val stream = data as InputStream
        val pool = target as BufferPool
        val buffer = pool.get(65536, ByteArray::class.java) as ByteArray
        var success = false
        var out: OutputStream? = null
        try {
            out = FileOutputStream(file)
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) {
                    break
                }
                out.write(buffer, 0, read)
            }
            out.close()
            success = true
        } catch (e: IOException) {
            Log.isLoggable("StreamEncoder", 3)
        } finally {
            if (out != null) {
                try {
                    // After a successful copy this closes an already closed FileOutputStream,
                    // which does nothing.
                    out.close()
                } catch (e: IOException) {
                }
            }
            pool.put(buffer)
        }
        return success
    }

    /**
     * When behavior.w(view) is true, the view is moved a full width off-screen and made
     * transparent before the listener is told. With width 300, left-to-right layout and e equal to
     * 1, the offset is -300. With e equal to 0 in a right-to-left layout it is also -300, and
     * otherwise it is +300.
     */
    override fun perform(view: View, arguments: CommandArgs?): Boolean {
        val behavior = target as SwipeDismissBehavior<*>
        val canDismiss = behavior.w(view)
        var rtl = 0
        if (canDismiss) {
            val viewMap = ViewHelper.viewMap
            // 1 is View.LAYOUT_DIRECTION_RTL.
            if (view.layoutDirection == 1) {
                rtl = 1
            }
            val direction = behavior.e
            view.offsetLeftAndRight(
                if (direction == 0 && rtl != 0 || direction == 1 && rtl == 0) -view.width else view.width
            )
            view.alpha = 0.0f
            val listener = behavior.b
            if (listener != null) {
                listener.onDismiss(view)
            }
            return true
        }
        return false
    }

    override fun acquireNextImage(): CameraImage? {
        return wrapImage((target as CameraImageReader).acquireNextImage())
    }

    override fun isValid(value: Any): Boolean {
        return value is Uri
    }

    /**
     * Only a true value changes the selection; false leaves the position as it was.
     */
    fun setChecked(position: Int, checked: Boolean) {
        val selection = target as SelectionState
        if (checked) {
            selection.select(position)
        }
    }

    override fun buildFetcher(assets: AssetManager, path: String): e_2 {
        return k(assets, path, 0)
    }

    /**
     * A null content type is treated as JSON. Zip types, or a path ending in .lottie once the
     * query is dropped, select ZIP. Otherwise, gzip types or a .tgs path select GZIP, and anything
     * else selects JSON. For example, anim.lottie?v=2 sent as text/plain is read as ZIP.
     */
    @Throws(IOException::class)
    fun fetchFromStream(
        context: Context,
        url: String,
        stream: InputStream,
        contentType: String?,
        cacheKey: String?
    ): CompositionResult {
        var type = contentType
        if (type == null) {
            type = "application/json"
        }
        val isZip = type.contains("application/zip")
        val cache = target as CompositionCache
        val format: CacheFormat
        val result: CompositionResult
        if (!isZip && !type.contains("application/x-zip") && !type.contains("application/x-zip-compressed")
            && !url.split("?")[0].endsWith(".lottie")
        ) {
            if (!type.contains("application/gzip") && !type.contains("application/x-gzip")
                && !url.split("?")[0].endsWith(".tgs")
            ) {
                DebugLog.debug()
                format = CacheFormat.JSON
                if (cacheKey != null) {
                    // With a cache key, the stream is first written to a temp cache file and
                    // parsed from that file; without one, it is parsed directly and no URL reaches
                    // the loader.
                    val file = cache.writeTempCacheFile(url, stream, format)
                    result = CompositionLoader.fromJsonStream(FileInputStream(file.absolutePath), url)
                } else {
                    result = CompositionLoader.fromJsonStream(stream, null)
                }
            } else {
                DebugLog.debug()
                format = CacheFormat.GZIP
                if (cacheKey != null) {
                    val file = cache.writeTempCacheFile(url, stream, format)
                    result = CompositionLoader.fromJsonStream(GZIPInputStream(FileInputStream(file)), url)
                } else {
                    result = CompositionLoader.fromJsonStream(GZIPInputStream(stream), null)
                }
            }
        } else {
            DebugLog.debug()
            format = CacheFormat.ZIP
            if (cacheKey != null) {
                val file = cache.writeTempCacheFile(url, stream, format)
                result = CompositionLoader.fromZipStream(context, ZipInputStream(FileInputStream(file)), url)
            } else {
                result = CompositionLoader.fromZipStream(context, ZipInputStream(stream), null)
            }
        }
        // The temp file is promoted only when a cache key was given and parsing produced a value,
        // so a failed parse leaves the temp file in place.
        if (cacheKey != null && result.value != null) {
            val fileName = CompositionCache.filenameForUrl(url, format, true)
            val tempFile = File(cache.getParentDir(), fileName)
            // replace removes every .temp in the whole path, not only a trailing one.
            val finalPath = tempFile.absolutePath.replace(".temp", "")
            val finalFile = File(finalPath)
            val renamed = tempFile.renameTo(finalFile)
            finalFile.toString()
            DebugLog.debug()
            // A failed rename only logs a warning, and the parsed result is still returned.
            if (!renamed) {
                DebugLog.warning(
                    "Unable to rename cache file " + tempFile.absolutePath + " to " + finalFile.absolutePath + "."
                )
            }
        }
        return result
    }

    companion object {
        @JvmStatic
        fun wrapImage(image: CameraImage?): SizedCameraImage? {
            if (image == null) {
                return null
            }
            val tags = TagSet.EMPTY
            return SizedCameraImage(
                image, Size(image.width, image.height),
                ImageDetails(ImageMetadata(null, tags, image.getImageInfo().timestamp))
            )
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun serializeEvent(bundle: Bundle, name: String?): String {
            val event = JSONObject()
            val parameters = JSONObject()
            for (key in bundle.keySet()) {
                parameters.put(key, bundle.get(key))
            }
            event.put("name", name)
            event.put("parameters", parameters)
            return event.toString()
        }
    }
}
