/*
 * Holds an int kind and a boolean flag. Each constructor decides the flag from a different source:
 * a fixed value, device quirk registries, a WebRequestRouter, or header bits read from a packet.
 * The methods use the flag as a gate for checking capture requests for flash modes, for the
 * accessibility touch-exploration lookup, and for choosing how an SVG is sized. awaitEnabled and
 * signalEnabled also use it as a one-shot latch on the object's monitor. The companion holds a
 * touch-exploration result shared by all instances and builds copies of a CaptureSetup with the
 * flash forced off.
 */
package app.capture

import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.PictureDrawable
import android.hardware.camera2.CaptureRequest
import android.os.Looper
import android.view.accessibility.AccessibilityManager
import androidx.camera.camera2.internal.compat.quirk.Preview3AThreadCrashQuirk
import androidx.camera.camera2.internal.compat.quirk.StillCaptureFlashStopRepeatingQuirk
import androidx.camera.camera2.internal.compat.quirk.TorchIsClosedAfterImageCapturingQuirk
import androidx.camera.core.internal.compat.quirk.SurfaceOrderQuirk
import app.bits.PhotoActions
import app.devicequirks.QuirkRegistry
import app.dispatch.LoadNativeCoroutine
import app.files.FileItemViewHolder
import app.media.ClickListener
import app.media.KeyframeParser
import app.options.CaptureOption
import app.quirks.Bookmark
import app.svg.SvgParseException
import app.svg.SvgViewBox
import app.svgdocument.fileList2
import app.tasks.TaskBuilder
import app.util.AdManager2
import app.util.Preconditions2
import app.web.CaptureSetup
import app.web.ConfigOptions
import app.web.ImageFrame
import app.web.WebRequestRouter
import java.io.ByteArrayInputStream
import java.util.Collections

class CaptureHelper {
    @JvmField
    val kind: Int

    @JvmField
    var flagEnabled: Boolean = false

    /**
     * Same result as the (flag, kind) constructor; only the parameter order differs.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
        this.flagEnabled = flag
    }

    constructor(flag: Boolean, kind: Int) {
        this.kind = kind
        this.flagEnabled = flag
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 6 is always enabled. Kinds 9 and 10 depend on whether a specific quirk is present
        // in QuirkRegistry, and any other kind depends on SurfaceOrderQuirk in Bookmark.quirks.
        flagEnabled = when (kind) {
            6 -> true
            9 -> QuirkRegistry.quirks.get(StillCaptureFlashStopRepeatingQuirk::class.java) != null
            10 -> QuirkRegistry.quirks.get(TorchIsClosedAfterImageCapturingQuirk::class.java) != null
            else -> Bookmark.quirks.get(SurfaceOrderQuirk::class.java) != null
        }
    }

    /**
     * flagEnabled keeps its default false. Kind 5 builds a LoadNativeCoroutine and every other
     * kind a FileItemViewHolder; both then attach the manager to the looper.
     */
    constructor(context: Context, looper: Looper, manager: AdManager2, kind: Int) {
        this.kind = kind
        when (kind) {
            5 -> {
                val appContext = context.applicationContext
                LoadNativeCoroutine(appContext, 24)
                manager.attach(looper, null)
            }
            else -> {
                val appContext = context.applicationContext
                FileItemViewHolder(appContext, 1)
                manager.attach(looper, null)
            }
        }
    }

    constructor(quirks: WebRequestRouter) {
        this.kind = 8
        this.flagEnabled = quirks.hasItemOfType(Preview3AThreadCrashQuirk::class.java)
    }

    // Reads the leading header bits of the packet to decide the flag.
    constructor(parser: KeyframeParser, packet: ClickListener) {
        this.kind = 2
        // Only packet types 6 and 3 pass Preconditions2.checkArgument.
        val supported = packet.type == 6 || packet.type == 3
        Preconditions2.checkArgument(supported)
        val bbuf = packet.buffer
        // Copies at most 4 bytes through a read-only view, so the packet buffer's own position is
        // not moved.
        val len = if (4 < bbuf.remaining()) 4 else bbuf.remaining()
        val output = ByteArray(len)
        bbuf.asReadOnlyBuffer().get(output)
        val bits = PhotoActions(output, len)
        KeyframeParser.verify(false)
        // A set first bit disables the flag. Otherwise a 2-bit mode and a track bit follow, and a
        // clear track bit enables it.
        if (bits.readBit()) {
            this.flagEnabled = false
        } else {
            val mode = bits.readBits(2)
            val trackType = bits.readBit()
            KeyframeParser.verify(false)
            if (!trackType) {
                this.flagEnabled = true
            } else {
                // Modes 0 and 3 skip reading extraFlag and treat it as true.
                val extraFlag = if (3 == mode || 0 == mode) true else bits.readBit()
                bits.skipBit()
                KeyframeParser.verify(true)
                if (bits.readBit()) {
                    KeyframeParser.verify(true)
                    bits.skipBit()
                }
                KeyframeParser.verify(false)
                val skipMode = 3 != mode
                if (skipMode) {
                    bits.skipBit()
                }
                bits.skipBits(0)
                // Only mode 1 with a clear extraFlag skips these 3 bits; mode 3 never does because
                // its extraFlag is true.
                if (2 != mode && 0 != mode) if (!extraFlag) {
                    bits.skipBits(3)
                }
                // Modes 1 and 2 read an 8-bit value, and the flag is true unless all 8 bits are
                // zero. Modes 0 and 3 use 255, which always enables the flag.
                val value = if (3 != mode && 0 != mode) bits.readBits(8) else 255
                this.flagEnabled = value != 0
            }
        }
    }

    /**
     * Blocks until the flag is true; only signalEnabled wakes the wait, through notifyAll on the
     * same monitor. An interrupt does not end the wait: it is remembered and re-set on the thread
     * afterwards, so the caller still sees it.
     */
    @Synchronized
    fun awaitEnabled() {
        var interrupted = false
        while (!flagEnabled) {
            try {
                (this as java.lang.Object).wait()
            } catch (e: InterruptedException) {
                interrupted = true
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt()
        }
    }

    /**
     * True only when the flag is set, flag is true and some request uses CONTROL_AE_MODE 2 or 3
     * (auto flash or always flash). Each request must carry CONTROL_AE_MODE, because a missing
     * value throws NullPointerException at the !!.
     */
    fun containsAeFlashRequest(list: ArrayList<CaptureRequest>, flag: Boolean): Boolean {
        if (this.flagEnabled) {
            if (flag) {
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val aeMode = iterator.next().get(CaptureRequest.CONTROL_AE_MODE)!!
                    if (aeMode == 2 || aeMode == 3) {
                        return true
                    }
                }

                return false
            }
            return false
        }
        return false
    }

    fun isTouchExplorationEnabled(context: Context): Boolean {
        if (!this.flagEnabled) {
            return false
        }
        // The first lookup is stored in the companion's touchExplorationCache, so later calls on
        // any enabled instance return it without asking the service again.
        val cached = touchExplorationCache
        if (null != cached) {
            return cached
        }
        if (touchExplorationCache == null) {
            val systemService = context.getSystemService("accessibility")
            val cast = systemService
            // A missing or unexpected service caches false.
            if (cast is AccessibilityManager) {
                val d = cast.isTouchExplorationEnabled
                touchExplorationCache = d
            } else {
                touchExplorationCache = false
            }
        }

        val enabled = touchExplorationCache
        return enabled!!
    }

    /**
     * Returns true only for the call that flips the flag. Later calls return false and notify
     * nobody.
     */
    @Synchronized
    fun signalEnabled(): Boolean {
        if (this.flagEnabled) {
            return false
        } else {
            this.flagEnabled = true
            (this as java.lang.Object).notifyAll()
            return true
        }
    }

    /**
     * True only when the flag is set, flag is true and some request has FLASH_MODE 2 (torch).
     * Requests without FLASH_MODE are skipped.
     */
    fun containsTorchRequest(list: ArrayList<CaptureRequest>, flag: Boolean): Boolean {
        if (this.flagEnabled) {
            if (flag) {
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val mode = iterator.next().get(CaptureRequest.FLASH_MODE)
                    val eq = mode != null && mode == 2
                    if (!eq) {
                        continue
                    } else {
                        return true
                    }
                }

                return false
            }
            return false
        }
        return false
    }

    /**
     * Sets the flag directly; unlike signalEnabled, it does not notify threads blocked in
     * awaitEnabled.
     */
    fun setFlagEnabled(flag: Boolean) {
        when (this.kind) {
            4 -> if (this.flagEnabled != flag) {
                this.flagEnabled = flag
            }

            else -> if (flagEnabled != flag) {
                flagEnabled = flag
            }
        }
    }

    /**
     * Parse failures return null, but an empty document throws IllegalArgumentException to the
     * caller.
     */
    fun svgToPictureDrawable(source: ByteArrayInputStream): PictureDrawable? {
        try {
            val svg = fileList2.fromInputStream(source)
            val root = svg.root ?: throw IllegalArgumentException("SVG document is empty")
            val box = root.viewBox
            val viewport: RectF? = if (box == null) {
                null
            } else {
                // RectF takes edges, so width() is maxX() minus minX. For example, minX 10 with
                // maxX() 110 gives width 100.
                RectF(box.minX, box.minY, box.maxX(), box.maxY())
            }
            val width: Float
            val height: Float
            // The viewBox is used for the size only when the flag is set and a viewBox exists;
            // otherwise the document's own size is used.
            if (flagEnabled && viewport != null) {
                width = viewport.width()
                height = viewport.height()
            } else {
                if (svg.root == null) {
                    throw IllegalArgumentException("SVG document is empty")
                }
                width = svg.getDocumentSize().width
                if (svg.root == null) {
                    throw IllegalArgumentException("SVG document is empty")
                }
                height = svg.getDocumentSize().height
            }
            // A document with no viewBox but a positive size gets viewBox 0,0,width,height. For
            // example, 200x100 becomes 0,0,200,100 before rendering.
            if (viewport == null && width > 0.0f && height > 0.0f) {
                val sVGRoot3 = svg.root ?: throw IllegalArgumentException("SVG document is empty")
                sVGRoot3.viewBox = SvgViewBox(0.0f, 0.0f, width, height)
            }
            val picture = svg.toPicture()
            return PictureDrawable(picture)
        } catch (e: SvgParseException) {
            return null
        }
    }

    companion object {
        @JvmField
        var touchExplorationCache: Boolean? = null

        /**
         * Copies the template, items and options into a new TaskBuilder, then adds one more option
         * that sets FLASH_MODE to 0 (off).
         */
        @JvmStatic
        fun withFlashOff(config: CaptureSetup): CaptureSetup {
            val builder = TaskBuilder()
            builder.template = config.template
            val iterator = Collections.unmodifiableList(config.items).iterator()
            while (iterator.hasNext()) {
                builder.items.add(iterator.next())
            }
            builder.addOptions(config.options)
            val options = ImageFrame.create()
            val flashKey = CaptureOption.keyFor(CaptureRequest.FLASH_MODE)
            val flashOff = 0
            options.put(flashKey, flashOff)
            builder.addOptions(CaptureOption(ConfigOptions.from(options), 1))
            return builder.build()
        }
    }
}
