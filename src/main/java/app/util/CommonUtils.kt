/*
 * Reads primitive and nested values for a serialization decoder, and also holds a set of static
 * helpers for the ad SDK, Camera2 capture requests, views, expression values, lazily created
 * shared instances and analytics. The decoder part routes every indexed element read to a matching
 * no-argument read, which concrete subclasses supply or which fail through unsupportedValue. The
 * helpers share state through the companion's volatile instance fields, the cached flag in
 * NetworkFilterState and the revenue and retention counters kept in KvStore. createCaptureRequest
 * and createSimpleCaptureRequest both finish through applyCaptureIntent and then applyParameters.
 * sendAdRevenueEvent sends each impression to the analytics services and advances the stored
 * revenue totals on every call.
 */
package app.util

import Ac.n_2
import D.J_2
import D.P_2
import D.m0_2
import P2.q_2
import P2.v_2
import X0.I_2
import adconfig.AdDataStore
import adconfig.AdNetworkState
import adfilter.NetworkFilterState
import admodel.OMAdInfo
import networks.Networks
import app.analytics.AnalyticsReporter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Shader
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Range
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.anythink.core.api.ATSDK
import com.facebook.internal.H_2
import com.google.firebase.analytics.FirebaseAnalytics
import app.util2.AppContextHolder
import device.DeviceIds
import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.Collections
import java.util.Locale
import java.util.Objects
import java.util.concurrent.TimeUnit
import kc.pk
import kc.qk
import kc.rk
import kc.sk
import kc.tk
import kc.uk
import kc.vk
import kc.wk
import kc.xk
import app.settings.L_2
import app.serialization.c0_2
import storage.InstallInfo
import storage.KvStore
import text.TextHelper
import user.UserInfo

/**
 * Abstract decoder in which each element read such as A, C, E, e or u ignores the descriptor and
 * index and returns the result of the plain read for that type. Subclasses must supply B, g, k and
 * o. The reads p, q, r, s, x and j end in unsupportedValue unless a subclass overrides them. Both
 * b and i return this same object, so nested structures are read by the same decoder and no
 * per-structure state exists.
 */
abstract class CommonUtils : qd.c_2, qd.a_2 {

    override fun A(descriptor: c0_2, index: Int): Short {
        return o()
    }

    abstract override fun B(): Byte

    override fun C(descriptor: pd.g_2, index: Int): Long {
        return k()
    }

    /**
     * The deserializer gets this decoder back, so any nested reads it makes pass through the
     * element methods of this class again.
     */
    override fun <T> D(deserializer: nd.c_2<T>): T {
        return deserializer.deserialize(this)
    }

    override fun E(descriptor: c0_2, index: Int): Char {
        return s()
    }

    /**
     * Fails for every value type this decoder does not read itself.
     */
    open fun unsupportedValue(): Nothing {
        throw nd.f_2("${this::class} can't retrieve untyped values")
    }

    /**
     * Opening a structure hands back this decoder, and c, which closes a structure, does nothing,
     * so begin and end calls need no pairing.
     */
    override fun b(descriptor: pd.g_2): qd.a_2 {
        return this
    }

    override fun c(descriptor: pd.g_2) {
    }

    override fun e(descriptor: pd.g_2, index: Int): Float {
        return p()
    }

    abstract override fun g(): Int

    /**
     * previousValue is ignored, so a repeated element is decoded again rather than merged with the
     * earlier value.
     */
    override fun <T> h(descriptor: pd.g_2, index: Int, deserializer: nd.c_2<T>, previousValue: T?): T {
        return D(deserializer)
    }

    override fun i(descriptor: pd.g_2): qd.c_2 {
        return this
    }

    /**
     * Enum indices are not readable by default, so a subclass that must decode enums has to
     * override this method.
     */
    override fun j(enumDescriptor: pd.g_2): Int {
        unsupportedValue()
    }

    abstract override fun k(): Long

    /**
     * The element's own descriptor is looked up with descriptor.g(index) before it is passed to i,
     * which still returns this decoder.
     */
    override fun l(descriptor: c0_2, index: Int): qd.c_2 {
        return i(descriptor.g(index))
    }

    override fun m(descriptor: pd.g_2, index: Int): Double {
        return q()
    }

    override fun n(descriptor: pd.g_2, index: Int): Boolean {
        return r()
    }

    abstract override fun o(): Short

    override fun p(): Float {
        unsupportedValue()
    }

    override fun q(): Double {
        unsupportedValue()
    }

    override fun r(): Boolean {
        unsupportedValue()
    }

    override fun s(): Char {
        unsupportedValue()
    }

    override fun t(descriptor: pd.g_2, index: Int): String {
        return x()
    }

    override fun u(descriptor: pd.g_2, index: Int): Int {
        return g()
    }

    override fun w(descriptor: c0_2, index: Int): Byte {
        return B()
    }

    override fun x(): String {
        unsupportedValue()
    }

    /**
     * By default this answers true. As a result, z below always decodes instead of returning null.
     */
    override fun y(): Boolean {
        return true
    }

    /**
     * Returns null without reading anything only when the deserializer's descriptor.b() is false
     * and y() is false. In every other case the value is decoded through D.
     */
    override fun <T : Any> z(descriptor: pd.g_2, index: Int, deserializer: nd.c_2<T?>, previousValue: T?): T? {
        val result: T?
        if (!deserializer.descriptor.b() && !y()) {
            result = null
        } else {
            result = D(deserializer)
        }
        return result
    }

    companion object {

        @JvmField
        var items: ArrayList<Any?>? = null

        @Volatile
        @JvmField
        var secondaryInstance: n3.d_2? = null

        /**
         * Marked volatile so that a thread taking the fast path in getInstance sees an instance
         * that has been fully built.
         */
        @Volatile
        @JvmField
        var cachedInstance: n3.c_2? = null

        @JvmField
        var holder: L_2? = null

        /**
         * 屏蔽广告商
         */
        @JvmStatic
        fun updateForbiddenNetworks(forceApply: Boolean) {
            // The blocked flag is computed once and cached in NetworkFilterState.blocked. Only
            // while that cache is null is the stored "data3" string scanned for either of the two
            // network markers. A missing string is treated as empty, so the result is not blocked.
            var data = ""
            // 默认为false: 不屏蔽
            var blocked = false
            // When forceApply is true, allNetworksAllowed is always rewritten, and firm id "1" is
            // forbidden when blocked. In this branch the forbidden list is only ever set, never
            // cleared.
            if (forceApply) {
                val cached = NetworkFilterState.blocked
                if (cached == null) {
                    val stored = AdDataStore.getString("data3")
                    if (stored != null) {
                        data = stored
                    }
                    if (data.contains("onedigitalturbine_int", ignoreCase = false) || data.contains("aura_int", ignoreCase = false)) {
                        blocked = true
                    }
                    NetworkFilterState.blocked = blocked
                } else {
                    blocked = cached
                }
                AdNetworkState.allNetworksAllowed = !blocked
                if (blocked) {
                    ATSDK.setForbidNetworkFirmIdList(listOf("1"))
                }
            } else {
                val cached = NetworkFilterState.blocked
                if (cached == null) {
                    val stored = AdDataStore.getString("data3")
                    if (stored != null) {
                        data = stored
                    }
                    if (data.contains("onedigitalturbine_int", ignoreCase = false) || data.contains("aura_int", ignoreCase = false)) {
                        blocked = true
                    }
                    NetworkFilterState.blocked = blocked
                } else {
                    blocked = cached
                }
                // Only touch the SDK when the state actually changes
                val allowed = !blocked
                // The SDK is only called when the allowed state changes. For example, if the cache
                // is null, "data3" contains "aura_int" and allNetworksAllowed is true, the flag
                // becomes false and ["1"] is forbidden. An identical second call then changes
                // nothing.
                if (AdNetworkState.allNetworksAllowed != allowed) {
                    AdNetworkState.allNetworksAllowed = allowed
                    if (blocked) {
                        ATSDK.setForbidNetworkFirmIdList(listOf("1"))
                    } else {
                        ATSDK.setForbidNetworkFirmIdList(emptyList())
                    }
                }
            }
        }

        @JvmStatic
        fun applyParameters(builder: CaptureRequest.Builder, config: m0_2) {
            // The options of config are copied into a bundle. For each option, field c is the
            // capture-request key and bundle.d(option) is its value.
            val bundle = A.g_2.b(config).a()
            for (option in bundle.a() as Set<D.c_2>) {
                val key = option.c as CaptureRequest.Key<Any?>
                // If the builder rejects a key with IllegalArgumentException, only that option is
                // skipped and logged under the builder tag. The remaining options are still
                // applied.
                try {
                    builder.set(key, bundle.d(option))
                } catch (e: IllegalArgumentException) {
                    Objects.toString(key)
                    v_2.l("Camera2CaptureRequestBuilder")
                }
            }
        }

        @JvmStatic
        fun applyCaptureIntent(builder: CaptureRequest.Builder, templateType: Int, captureOptions: y.a_2) {
            // Template 3 is CameraDevice.TEMPLATE_RECORD and 4 is TEMPLATE_VIDEO_SNAPSHOT. The
            // intent values 1 and 2 are CONTROL_CAPTURE_INTENT_PREVIEW and STILL_CAPTURE.
            val parameters: Map<CaptureRequest.Key<*>, Any>
            // A record template with captureOptions.a set gets the preview intent. A
            // video-snapshot template with captureOptions.b set gets the still-capture intent.
            // Every other combination leaves the builder untouched.
            if (templateType == 3 && captureOptions.a) {
                val map = HashMap<CaptureRequest.Key<*>, Any>()
                map[CaptureRequest.CONTROL_CAPTURE_INTENT] = 1
                parameters = Collections.unmodifiableMap(map)
            } else if (templateType == 4) {
                if (captureOptions.b) {
                    val map = HashMap<CaptureRequest.Key<*>, Any>()
                    map[CaptureRequest.CONTROL_CAPTURE_INTENT] = 2
                    parameters = Collections.unmodifiableMap(map)
                } else {
                    parameters = Collections.emptyMap()
                }
            } else {
                parameters = Collections.emptyMap()
            }
            for (entry in parameters.entries) {
                builder.set(entry.key as CaptureRequest.Key<Any>, entry.value)
            }
        }

        @JvmStatic
        @Throws(CameraAccessException::class)
        fun createCaptureRequest(
            captureConfig: J_2,
            cameraDevice: CameraDevice?,
            configuredSurfaceMap: HashMap<P_2, Surface>,
            isRepeating: Boolean,
            captureOptions: y.a_2
        ): CaptureRequest? {
            // Without a camera device no request can be built, so null is returned instead of
            // throwing.
            if (cameraDevice == null) {
                return null
            }
            // Every surface listed in the capture config must already be in configuredSurfaceMap.
            // If one is absent, an IllegalArgumentException is thrown before any builder is
            // created.
            val surfaces = Collections.unmodifiableList(captureConfig.a) as List<P_2>
            val targets = ArrayList<Surface>()
            for (deferrableSurface in surfaces) {
                val surface = configuredSurfaceMap[deferrableSurface]
                    ?: throw IllegalArgumentException("DeferrableSurface not in configuredSurfaceMap")
                targets.add(surface)
            }
            // An empty surface list leads to null rather than a request with no output targets.
            if (targets.isEmpty()) {
                return null
            }
            val templateType = captureConfig.c
            val cameraCaptureResult = captureConfig.g
            val builder: CaptureRequest.Builder
            // A reprocess request is built only when the template is 5 and the stored capture
            // result's p() is a TotalCaptureResult.
            if (templateType == 5 && cameraCaptureResult != null && cameraCaptureResult.p() is TotalCaptureResult) {
                v_2.A(3, "Camera2CaptureRequestBuilder")
                builder = cameraDevice.createReprocessCaptureRequest(cameraCaptureResult.p() as TotalCaptureResult)
            } else {
                v_2.A(3, "Camera2CaptureRequestBuilder")
                // Without a usable result, template 5 falls back to the preview template (1) for
                // repeating requests or the still-capture template (2) for single ones.
                if (templateType == 5) {
                    builder = cameraDevice.createCaptureRequest(if (isRepeating) 1 else 2)
                } else {
                    builder = cameraDevice.createCaptureRequest(templateType)
                }
            }
            applyCaptureIntent(builder, templateType, captureOptions)
            val config = captureConfig.b
            // The frame-rate range starts as the default D.i_2.f. It is replaced only if the
            // config holds a value for J_2.j. A lookup that throws IllegalArgumentException keeps
            // the default.
            var fpsValue: Any? = D.i_2.f
            try {
                fpsValue = config.d(J_2.j)
            } catch (e: IllegalArgumentException) {
            }
            val range: Range<*> = Objects.requireNonNull(fpsValue as Range<*>?)
            // CONTROL_AE_TARGET_FPS_RANGE is set only when the configured range differs from the
            // default. A config left at the default leaves the camera's own choice in place.
            if (range != D.i_2.f) {
                var targetValue: Any? = D.i_2.f
                try {
                    targetValue = config.d(J_2.j)
                } catch (e: IllegalArgumentException) {
                }
                val targetRange: Range<Int> = Objects.requireNonNull(targetValue as Range<Int>?)
                builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, targetRange)
            }
            // If either a() or b() equals 1, stabilization is set to 0 (off). Otherwise a() == 2
            // gives mode 2 (preview stabilization) and b() == 2 gives mode 1 (on). Any other
            // combination leaves the key unset.
            if (captureConfig.a() != 1 && captureConfig.b() != 1) {
                if (captureConfig.a() == 2) {
                    builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, 2)
                } else if (captureConfig.b() == 2) {
                    builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, 1)
                }
            } else {
                builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, 0)
            }
            // JPEG orientation and JPEG quality are each written only when the config's option map
            // contains that key, so absent options keep the template defaults.
            val orientationOption = J_2.h
            val options = config.n
            if (options.containsKey(orientationOption)) {
                builder.set(CaptureRequest.JPEG_ORIENTATION, config.d(orientationOption) as Int?)
            }
            val qualityOption = J_2.i
            if (options.containsKey(qualityOption)) {
                // The quality is stored as an Int and narrowed with toByte, so a quality of 95 is
                // sent as 95.
                builder.set(CaptureRequest.JPEG_QUALITY, (config.d(qualityOption) as Int).toByte())
            }
            // The generic parameters are applied after every specific key. When the config carries
            // the same key, its value overrides the earlier settings.
            applyParameters(builder, config)
            for (surface in targets) {
                builder.addTarget(surface)
            }
            // The config's tag goes onto the request so that capture callbacks can tell which
            // configuration produced each result.
            builder.setTag(captureConfig.f)
            return builder.build()
        }

        @JvmStatic
        @Throws(CameraAccessException::class)
        fun createSimpleCaptureRequest(captureConfig: J_2, cameraDevice: CameraDevice?, captureOptions: y.a_2): CaptureRequest? {
            // This shorter variant adds no output targets, frame-rate range, stabilization or JPEG
            // keys. It applies only the template, the capture intent and the generic parameters.
            if (cameraDevice == null) {
                return null
            }
            v_2.A(3, "Camera2CaptureRequestBuilder")
            val templateType = captureConfig.c
            val builder = cameraDevice.createCaptureRequest(templateType)
            applyCaptureIntent(builder, templateType, captureOptions)
            applyParameters(builder, captureConfig.b)
            return builder.build()
        }

        @JvmStatic
        fun checkNonNegative(value: Long, name: String) {
            // Zero passes. For example, a value of -1 with the name "count" throws "count (-1)
            // must be >= 0".
            if (value < 0L) {
                throw IllegalArgumentException("$name ($value) must be >= 0")
            }
        }

        /**
         * Closes [closeable], attaching a close failure to [cause] when there is one.
         */
        @JvmStatic
        fun closeWithException(closeable: A2.c_2?, cause: Throwable?) {
            // A null closeable is ignored. With no cause, a failure from close propagates. With a
            // cause, the close failure is caught, passed together with the cause to Ac.e_2.a, and
            // not rethrown from here.
            if (closeable != null) {
                if (cause == null) {
                    closeable.close()
                } else {
                    try {
                        closeable.close()
                    } catch (e: Throwable) {
                        Ac.e_2.a(cause, e)
                    }
                }
            }
        }

        @JvmStatic
        fun View.hideKeyboard() {
            // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. If the service cannot be obtained,
            // nothing happens.
            val manager = h0.b_2.b(this.context, InputMethodManager::class.java)
            if (manager != null) {
                manager.hideSoftInputFromWindow(this.windowToken, 2)
            }
        }

        @JvmStatic
        fun xk.getIntegerValue(expressionResolver: Xb.h_2): Int? {
            // Only the rk variant yields an Int. Every other variant returns null without
            // evaluating anything.
            return if (this is rk) this.b.a.a(expressionResolver) as Int? else null
        }

        @JvmStatic
        fun failureResult(exception: Throwable): Ac.r_2 {
            // Wraps the throwable in Ac.r_2. throwOnFailure rethrows the field n of such a wrapper
            // and lets any other value pass.
            return Ac.r_2(exception)
        }

        @JvmStatic
        fun createLinearGradient(angle: Float, colors: IntArray, width: Int, height: Int): LinearGradient {
            // Integer division gives the centre, so a width of 101 has a centre x of 50.
            val halfWidth = width / 2
            val halfHeight = height / 2
            val centerX = halfWidth.toFloat()
            // The angle is converted from degrees to radians. The start and end points lie
            // opposite each other about the centre, with x scaled by half the width and y by half
            // the height.
            val radians = (angle * 3.141592653589793 / 180.0f).toFloat().toDouble()
            val dx = Math.cos(radians).toFloat() * centerX
            val centerY = halfHeight.toFloat()
            val dy = Math.sin(radians).toFloat() * centerY
            // The y offset is subtracted for the end point, so positive angles point upward on
            // screen. For example, at 90 degrees in a 200x100 view the gradient runs from
            // (100,100) to (100,0), that is from bottom to top. At 0 degrees it runs from (0,50)
            // to (200,50).
            return LinearGradient(centerX - dx, centerY + dy, centerX + dx, centerY - dy, colors, null, Shader.TileMode.CLAMP)
        }

        @JvmStatic
        fun logDebug(tag: String, format: String, arg: Any?) {
            // Level 3 is Log.DEBUG, and the check is made against the tag with the "TRuntime."
            // prefix.
            if (Log.isLoggable("TRuntime." + tag, 3)) {
                String.format(format, arg)
            }
        }

        /**
         * Decodes the image and rotates it according to its EXIF orientation.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun decodeBitmap(length: Int, data: ByteArray): Bitmap {
            var rotation = 0
            // Only the first length bytes are decoded into the bitmap, while the EXIF data is read
            // from the whole array. A decode failure raises the exception built by I_2.a.
            var bitmap = BitmapFactory.decodeByteArray(data, 0, length, null)
                ?: throw I_2.a(IllegalStateException(), "Could not decode image data")
            val exif = ByteArrayInputStream(data).use { stream -> M0.g_2(stream) }
            // EXIF orientations 3 and 4 map to 180 degrees, 5 and 8 to 270, and 6 and 7 to 90.
            // Only rotation is applied, with no mirroring, and any other value leaves the bitmap
            // as decoded.
            when (exif.c(1, "Orientation")) {
                3, 4 -> rotation = 180
                5, 8 -> rotation = 270
                6, 7 -> rotation = 90
                else -> {
                }
            }
            // A rotated copy is created only when there is a rotation. Filtering is off, so pixels
            // are not smoothed.
            if (rotation != 0) {
                val matrix = Matrix()
                matrix.postRotate(rotation.toFloat())
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
            }
            return bitmap
        }

        @JvmStatic
        fun getModeZeroInstance(): F.a_2 {
            // Double-checked locking on the class object ensures that only one F.a_2(0) is ever
            // stored in F.a_2.u, even when threads race. getSharedInstance and getModeTwoInstance
            // follow the same pattern for their own classes.
            val instance: F.a_2
            if (F.a_2.u != null) {
                instance = F.a_2.u
            } else {
                synchronized(F.a_2::class.java) {
                    if (F.a_2.u == null) {
                        F.a_2.u = F.a_2(0)
                    }
                }
                instance = F.a_2.u
            }
            return instance
        }

        @JvmStatic
        fun isHdrDisplay(context: Context): Boolean {
            // "display" is Context.DISPLAY_SERVICE and display 0 is the default display. A missing
            // manager or display gives false.
            val displayManager = context.getSystemService("display") as DisplayManager?
            val result = false
            val display = if (displayManager != null) {
                displayManager.getDisplay(0)
            } else {
                null
            }
            // The default display must report HDR support and also list type 1, which is
            // HDR_TYPE_DOLBY_VISION. Other HDR types alone give false.
            if (display != null && display.isHdr) {
                val supportedHdrTypes = display.hdrCapabilities.supportedHdrTypes
                for (type in supportedHdrTypes) {
                    if (type == 1) {
                        return true
                    }
                }
                return result
            }
            return result
        }

        @JvmStatic
        fun xk.getDoubleValue(expressionResolver: Xb.h_2): Double? {
            // The tk values pass through toLong before becoming a Double, so any fraction is
            // dropped: 2.7 becomes 2.0. The uk values convert directly, and other variants return
            // null.
            return if (this is tk) {
                (this.b.a.a(expressionResolver) as Number).toLong().toDouble()
            } else if (this is uk) {
                (this.b.a.a(expressionResolver) as Number).toDouble()
            } else {
                null
            }
        }

        @JvmStatic
        fun xk.getValue(expressionResolver: Xb.h_2): Any? {
            // Seven variants evaluate their expression with the resolver. sk returns its stored
            // b.a without evaluating it, and any unlisted subtype throws n_2(0).
            val value: Any?
            if (this is tk) {
                value = this.b.a.a(expressionResolver)
            } else if (this is vk) {
                value = this.b.a.a(expressionResolver)
            } else if (this is qk) {
                value = this.b.a.a(expressionResolver)
            } else if (this is rk) {
                value = this.b.a.a(expressionResolver)
            } else if (this is uk) {
                value = this.b.a.a(expressionResolver)
            } else if (this is wk) {
                value = this.b.a.a(expressionResolver)
            } else if (this is pk) {
                value = this.b.a.a(expressionResolver)
            } else {
                if (this !is sk) {
                    throw n_2(0)
                }
                value = this.b.a
            }
            return value
        }

        /**
         * Collects the views below [view] that match [path], starting at [index].
         */
        @JvmStatic
        fun matchViews(view: View?, path: List<b6.e_2>, index: Int, childIndex: Int, mapKey: String): ArrayList<a6.g_2> {
            // Each level adds its child position to the key. For example, "root" becomes "root.0"
            // and then "root.0.2", which records where each match sits in the tree.
            val key = "$mapKey.$childIndex"
            val result = ArrayList<a6.g_2>()
            if (view == null) {
                return result
            }
            val size = path.size
            var i = 0
            // Once the path is used up, the view itself counts as a match. Because the recursion
            // below keeps passing an index past the end, every visible descendant matches as well.
            if (index < size) {
                val component = path[index]
                // ".." moves to the parent and tries the next component on all of the parent's
                // visible children, this view included. It then returns without descending into
                // this view.
                if (component.a == "..") {
                    val parent = view.parent
                    if (parent is ViewGroup) {
                        val children = getVisibleChildren(parent)
                        val count = children.size
                        while (i < count) {
                            result.addAll(matchViews(children[i], path, index + 1, i, key))
                            i++
                        }
                    }
                    return result
                }
                val className = component.a
                // "." accepts the current view and stops there without looking at its children.
                if (className == ".") {
                    result.add(a6.g_2(view, key))
                    return result
                }
                // A component index of -1 accepts any position. Any other value must equal this
                // view's index among its parent's visible children.
                val componentIndex = component.b
                if (componentIndex != -1 && childIndex != componentIndex) {
                    return result
                }
                // The class name must equal the canonical name. For names matching
                // ".*android\..*", the view's simple name is instead compared with the string that
                // a_2.h picks from the dot-split parts.
                if (view.javaClass.canonicalName != className) {
                    if (!Regex(".*android\\..*").matches(className)) {
                        return result
                    }
                    val parts = className.split(".")
                    if (parts.isEmpty()) {
                        return result
                    }
                    val simpleName = com.tradplus.ads.base.network.a_2.h(1, parts) as String?
                    if (view.javaClass.simpleName != simpleName) {
                        return result
                    }
                }
                // Bit 1 of the mask requires the view id to match. The text, tag, content
                // description and hint checks below are switched on by bits 2, 4, 8 and 16.
                val matchBitmask = component.h
                if ((matchBitmask and 1) > 0) {
                    val id = view.id
                    if (component.c != id) {
                        return result
                    }
                }
                // Each text-like check accepts the expected value in either raw form or the form
                // produced by H_2.f(H_2.Q(...)). A view with no tag or description is compared as
                // an empty string.
                if ((matchBitmask and 2) > 0) {
                    val text = b6.g_2.i(view)
                    val hashedText = H_2.f(H_2.Q(text))
                    val expectedText = component.d
                    if (expectedText != text && expectedText != hashedText) {
                        return result
                    }
                }
                var tag = ""
                if ((matchBitmask and 8) > 0) {
                    val description: String
                    if (view.contentDescription == null) {
                        description = ""
                    } else {
                        description = view.contentDescription.toString()
                    }
                    val hashedDescription = H_2.f(H_2.Q(description))
                    val expectedDescription = component.f
                    if (expectedDescription != description && expectedDescription != hashedDescription) {
                        return result
                    }
                }
                if ((matchBitmask and 0x10) > 0) {
                    val hint = b6.g_2.g(view)
                    val hashedHint = H_2.f(H_2.Q(hint))
                    val expectedHint = component.g
                    if (expectedHint != hint && expectedHint != hashedHint) {
                        return result
                    }
                }
                if ((matchBitmask and 4) > 0) {
                    if (view.tag != null) {
                        tag = view.tag.toString()
                    }
                    val hashedTag = H_2.f(H_2.Q(tag))
                    val expectedTag = component.e
                    if (expectedTag != tag && expectedTag != hashedTag) {
                        return result
                    }
                }
                // A view that passes every check is added only if it matches the last component.
                // Otherwise only its children are tried against the next component. For example,
                // with the path [LinearLayout, TextView], a matching TextView child is added but
                // its LinearLayout parent is not.
                if (index == path.size - 1) {
                    result.add(a6.g_2(view, key))
                }
            } else {
                result.add(a6.g_2(view, key))
            }
            // i is still 0 here because only the ".." branch advanced it, and that branch has
            // already returned.
            if (view is ViewGroup) {
                val children = getVisibleChildren(view)
                val count = children.size
                while (i < count) {
                    result.addAll(matchViews(children[i], path, index + 1, i, key))
                    i++
                }
            }
            return result
        }

        @JvmStatic
        fun getVisibleChildren(group: ViewGroup): ArrayList<View> {
            val children = ArrayList<View>()
            val childCount = group.childCount
            for (i in 0 until childCount) {
                val child = group.getChildAt(i)
                // 0 is View.VISIBLE, so invisible and gone children are skipped. Child positions
                // used by matchViews therefore count visible children only.
                if (child.visibility == 0) {
                    children.add(child)
                }
            }
            return children
        }

        @JvmStatic
        fun logFirebaseEvent(value: Bundle?, name: String) {
            Objects.toString(value)
            // Any failure, such as missing analytics setup, is printed and swallowed, so reporting
            // never breaks the caller.
            try {
                FirebaseAnalytics.getInstance(AppContextHolder.getContext()).a.zzy(name, value)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun getSharedInstance(): F.f_2 {
            val instance: F.f_2
            if (F.f_2.v != null) {
                instance = F.f_2.v
            } else {
                synchronized(F.f_2::class.java) {
                    if (F.f_2.v == null) {
                        F.f_2.v = F.f_2()
                    }
                }
                instance = F.f_2.v
            }
            return instance
        }

        @JvmStatic
        fun getModeTwoInstance(): Pd.a_2 {
            val instance: Pd.a_2
            if (Pd.a_2.v != null) {
                instance = Pd.a_2.v
            } else {
                synchronized(Pd.a_2::class.java) {
                    if (Pd.a_2.v == null) {
                        Pd.a_2.v = Pd.a_2(2)
                    }
                }
                instance = Pd.a_2.v
            }
            return instance
        }

        @JvmStatic
        fun fb.r_2.reportError(throwable: Throwable) {
            // Errors and warnings go to the same object, obtained with this view's dataTag and
            // divData. a receives errors and b receives warnings.
            this.`getViewComponent$div_release`().a().d(this.dataTag, this.divData).a(throwable)
        }

        @JvmStatic
        fun fb.r_2.reportWarning(throwable: Throwable) {
            this.`getViewComponent$div_release`().a().d(this.dataTag, this.divData).b(throwable)
        }

        @JvmStatic
        fun xk.getLongValue(expressionResolver: Xb.h_2): Long? {
            return if (this is tk) this.b.a.a(expressionResolver) as Long? else null
        }

        @JvmStatic
        fun getMainHandlerInstance(): F.d_2 {
            val instance: F.d_2
            if (F.g_2.n != null) {
                instance = F.g_2.n
            } else {
                synchronized(F.g_2::class.java) {
                    if (F.g_2.n == null) {
                        // The wrapped Handler is bound to the main Looper, and the instance is
                        // stored in F.g_2.n rather than on F.d_2.
                        F.g_2.n = F.d_2(Handler(Looper.getMainLooper()))
                    }
                }
                instance = F.g_2.n
            }
            return instance
        }

        @JvmStatic
        fun getInstance(context: Context): n3.c_2 {
            // The application context is used so that the cached instance does not hold on to a
            // shorter-lived context passed by the caller.
            val applicationContext = context.applicationContext
            var current = cachedInstance
            if (current == null) {
                synchronized(n3.c_2::class.java) {
                    current = cachedInstance
                    if (current == null) {
                        // The field is read again inside the lock so that a second thread waiting
                        // on the lock reuses the instance the first one created.
                        val created = n3.c_2(q_2(applicationContext))
                        current = created
                        cachedInstance = created
                    }
                }
            }
            return current!!
        }

        @JvmStatic
        fun throwOnFailure(value: Any?) {
            if (value is Ac.r_2) {
                throw value.n
            }
        }

        /**
         * Reports the day 2, 3 and 7 retention event once per install.
         */
        @JvmStatic
        fun sendRetentionEvent() {
            // The day number counts the install day as day 1, because 86400000 ms is one day. For
            // example, an install 30 hours ago gives 108000000 / 86400000 = 1, which becomes day
            // 2.
            val installTime = (InstallInfo.installTime.value as Number).toLong()
            val day = ((System.currentTimeMillis() - installTime) / 86400000).toInt() + 1
            if (day == 2 || day == 3 || day == 7) {
                val key = TextHelper.concatWithNumber(day, "day", "_retain")
                // The per-day flag is set only after the event is logged, so each of days 2, 3 and
                // 7 is reported at most once. A day on which this is not called is never reported
                // later.
                if (!KvStore.getBoolean(key, false)) {
                    val deviceId = DeviceIds.getDeviceId(AppContextHolder.getContext())
                    val params = HashMap<String, Any?>()
                    params["userid"] = UserInfo.getUserId()
                    params["deviceid"] = deviceId
                    params["guid"] = deviceId
                    params["version"] = 10208000
                    AnalyticsReporter.logAppsFlyerEvent(AppContextHolder.getContext(), key, params)
                    KvStore.put(true, key)
                }
            }
        }

        @JvmStatic
        fun sendAdRevenueEvent(oMAdInfo: OMAdInfo) {
            // The revenue is divided by 1000 before reporting. For example, a revenue of 5.0 is
            // sent as 0.005 to both services.
            val adRevenue = (oMAdInfo.revenue / 1000.0).toFloat()
            val deviceId = DeviceIds.getDeviceId(AppContextHolder.getContext())
            val params = HashMap<String, Any?>()
            params["userid"] = UserInfo.getUserId()
            params["deviceid"] = deviceId
            params["guid"] = deviceId
            params["version"] = 10208000
            params["af_revenue"] = adRevenue
            params["af_currency"] = "USD"
            AnalyticsReporter.logAppsFlyerEvent(AppContextHolder.getContext(), "user_in_purchase", params)
            val bundle = Bundle()
            bundle.putString("ad_platform", "In-house")
            val adSource = Networks.nameOf(oMAdInfo.adSource)
            bundle.putString("ad_source", adSource)
            // Formats 1 to 6 map to names, and any other number is reported as "unknown".
            val adFormat = when (oMAdInfo.adFormat) {
                1 -> "Banner"
                2 -> "Interstitial"
                3 -> "Native"
                4 -> "Reward"
                5 -> "Open"
                6 -> "RewardInterstitial"
                else -> "unknown"
            }
            bundle.putString("ad_format", adFormat)
            bundle.putString("ad_unit_name", oMAdInfo.adUnitName)
            bundle.putString("currency", "USD")
            bundle.putDouble("value", oMAdInfo.revenue / 1000.0)
            logFirebaseEvent(bundle, "ad_impression")

            // Accumulated revenue thresholds, each reported once and then restarted
            val revenueKeys = listOf("USER_REVENUE1", "USER_REVENUE2", "USER_REVENUE3")
            val troasEvents = listOf("troas_RO001", "troas_RO002", "troas_RO003")
            // index keeps the three stored counters and the three event names in step with the
            // three thresholds.
            var index = 0
            for (threshold in listOf(0.01f, 0.02f, 0.03f)) {
                val nextIndex = index + 1
                val revenueKey = revenueKeys[index]
                val troasEvent = troasEvents[index]
                // If the stored value cannot be read, the error is passed to Ac.e_2.b and the
                // counter is treated as 0.
                val storedRevenue = try {
                    KvStore.mmkv().decodeFloat(revenueKey, 0.0f)
                } catch (e: Throwable) {
                    Ac.e_2.b(e)
                    0.0f
                }
                val total = storedRevenue + adRevenue
                // Each counter fires once when crossed and then restarts at 0, or otherwise keeps
                // the new total. For example, with 0.008 stored and 0.005 earned, the total of
                // 0.013 crosses 0.01, so troas_RO001 is sent with 0.013 and that counter resets to
                // 0.
                if (storedRevenue < threshold && total >= threshold) {
                    val thresholdBundle = Bundle()
                    thresholdBundle.putString("currency", "USD")
                    thresholdBundle.putFloat("value", total)
                    thresholdBundle.toString()
                    logFirebaseEvent(thresholdBundle, troasEvent)
                    KvStore.put(0.0f, revenueKey)
                } else {
                    KvStore.put(total, revenueKey)
                }
                index = nextIndex
            }

            // Value buckets are only tracked within the first day
            if (System.currentTimeMillis() - KvStore.getLong("KUHFNUKWENFE", 0L) > TimeUnit.DAYS.toMillis(1L)) {
                return
            }
            val storedTotal = try {
                KvStore.mmkv().decodeFloat("USER_REVENUE", 0.0f)
            } catch (e: Throwable) {
                Ac.e_2.b(e)
                0.0f
            }
            val total = adRevenue + storedTotal
            // Every bucket crossed by this single impression fires. For example, with 0.03 stored
            // and 0.06 earned, the total of 0.09 crosses 0.04, 0.06 and 0.08 in one call. This
            // method only ever adds to the counter, so each bucket can fire once.
            for (threshold in listOf(0.02f, 0.04f, 0.06f, 0.08f, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f)) {
                if (storedTotal < threshold && total >= threshold) {
                    val eventName: String
                    // Below 0.1 the name uses threshold times 100 with the pattern %02d after
                    // "Ad_value0", so 0.02 formats the value 2. From 0.1 up to 0.9 it uses
                    // threshold times 10 with the same pattern.
                    if (threshold < 0.1f) {
                        eventName = "Ad_value0" + TextHelper.formatWithLocale(
                            arrayOf<Any?>((threshold * 100).toInt()), 1, Locale.ENGLISH, "%02d", "format(...)"
                        )
                    } else if (threshold >= 0.1f && threshold < 1.0f) {
                        eventName = "Ad_value" + TextHelper.formatWithLocale(
                            arrayOf<Any?>((threshold * 10).toInt()), 1, Locale.ENGLISH, "%02d", "format(...)"
                        )
                    } else {
                        // Only 1.0 reaches this branch, and it produces "Ad_value10".
                        eventName = "Ad_value" + (threshold * 10).toInt()
                    }
                    logFirebaseEvent(null, eventName)
                    val eventDeviceId = DeviceIds.getDeviceId(AppContextHolder.getContext())
                    val eventParams = HashMap<String, Any?>()
                    eventParams["userid"] = UserInfo.getUserId()
                    eventParams["deviceid"] = eventDeviceId
                    eventParams["guid"] = eventDeviceId
                    eventParams["version"] = 10208000
                    AnalyticsReporter.logAppsFlyerEvent(AppContextHolder.getContext(), eventName, eventParams)
                }
            }
            // The running total is saved after the loop, whether or not a bucket fired.
            KvStore.put(total, "USER_REVENUE")
        }
    }
}
