package app.media

/*
import adapters.SyncCodecAdapter
*/
import android.app.Notification
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.media.CamcorderProfile
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Trace
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.notification.NotificationCompatColor
/*
import bus.EventBus
import callbacks.StatusListener
import common.CamcorderProfileProvider
import common.MoveAnimatorListener
import components.ComponentFactory
import app.analytics.IntegerHolder
import feature.Feature
import feature.FeatureSession
import feature.LinkageMode
import feature.SessionFactory
*/
import java.io.IOException
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashMap
import java.util.Stack
/*
import mediacodec.CodecAdapter
import mediacodec.CodecAdapterFactory
import mediacodec.CodecInfo
import mlkit.CleanableReference
import mlkit.ReferenceCleaner
import session.Session
import supplier.InstanceSupplier
import tasks.CleanupAction
import trace.StackTraceTrimmer
import tracker.EventCallback
import util.RenderConstants
import verification.VerificationResult
import verification.VerificationStatus
import worker.QueueWorker
*/

// The library kinds of this merged class (media3's codec adapter, ML Kit's cleaner, sessions)
// wait for their classes; the notification helpers of its companion are built.
/*
class MediaHelper :
    DataSourceBinder,
    InstanceSupplier,
    ComponentFactory,
    SessionFactory,
    CodecAdapterFactory,
    StackTraceTrimmer,
    kotlin.coroutines.f_2,
    CamcorderProfileProvider,
    EventCallback,
    StatusListener {
*/
class MediaHelper {

/*
    /**
     * If creating, configuring or starting fails, the codec is released before the exception is
     * rethrown, so a half-built codec is never left holding resources.
     */
    @Throws(IOException::class)
    override fun configureAndStartCodec(codecInfo: MoveAnimatorListener): CodecAdapter {
        // Kept nullable outside the try so the catch blocks can tell whether createCodec got far
        // enough to need a release.
        var codec: MediaCodec? = null
        return try {
            codec = createCodec(codecInfo)
            Trace.beginSection("configureCodec")
            val surface = codecInfo.surface as Surface?
            // Flag value 8 is passed only without an output surface on API 35 and later
            val hdrMode = if (surface == null && (codecInfo.info as CodecInfo).supportsDetachedSurface && RenderConstants.sdkInt >= 35)
                8
            else 0
            codec.configure(codecInfo.format as MediaFormat?, surface, codecInfo.crypto as MediaCrypto?, hdrMode)
            Trace.endSection()

            Trace.beginSection("startCodec")
            codec!!.start()
            Trace.endSection()

            // The returned adapter wraps the started codec; on this path the codec is not released
            // here.
            SyncCodecAdapter(codec, codecInfo.controller as com.facebook.applinks.b_2?)

        } catch (ioe: IOException) {
            // The codec is null here when createCodec itself threw, so there is nothing to
            // release.
            codec?.release()
            throw ioe
        } catch (re: RuntimeException) {
            codec?.release()
            throw re
        }
    }

    // Collapses repeated sequences of frames, copying a repeated sequence only a limited number of times
    @Suppress("UNCHECKED_CAST")
    override fun collapseStackTrace(th: Array<StackTraceElement>): Array<StackTraceElement> {
        // Maps each frame to the index where it was last seen; the gap back to that index is the
        // candidate cycle length.
        val seenElements = HashMap<StackTraceElement, Int>()
        // depth never passes i, because each step writes at most as many frames as it advances, so
        // this buffer cannot overflow.
        val collapsedTrace = arrayOfNulls<StackTraceElement>(th.size)
        var repeats = 1
        var depth = 0
        var i = 0
        while (i < th.size) {
            val element = th[i]
            val lastSeen = seenElements[element]
            var last = i
            var match = false
            if (lastSeen != null) {
                val cycleStart: Int = lastSeen
                val cycleLen = i - cycleStart
                // The whole candidate repeat must fit in the remaining frames; otherwise the frame
                // is copied on its own.
                if (i + cycleLen <= th.size) {
                    match = true
                    for (j in 0..<cycleLen) {
                        if (th[cycleStart + j] != th[i + j]) {
                            match = false
                            break
                        }
                    }
                    if (match) {
                        val extra = i - cycleStart
                        // repeats starts at 1 for the first pass, so a cycle appears at most 10
                        // times in the output and later repeats are skipped but still consumed.
                        if (repeats < 10) {
                            System.arraycopy(th, i, collapsedTrace, depth, extra)
                            depth += extra
                            repeats++
                        }
                        // On a match, the scan jumps past the whole repeated block whether or not
                        // it was copied.
                        last = i + extra - 1
                    }
                }
            }
            if (!match) {
                collapsedTrace[depth] = th[i]
                depth++
                repeats = 1
            }
            seenElements[element] = i
            i = last + 1
        }

        val collapsed = arrayOfNulls<StackTraceElement>(depth)
        System.arraycopy(collapsedTrace, 0, collapsed, 0, depth)
        // When nothing was dropped, the input array itself is returned, not a copy.
        return if (depth < th.size) collapsed as Array<StackTraceElement> else th
    }

*/
    companion object {
/*
        @JvmStatic
        @Throws(IOException::class)
        fun createCodec(codecInfo: MoveAnimatorListener): MediaCodec {
            val name = (codecInfo.info as CodecInfo).name
            Trace.beginSection("createCodec:$name")
            // Per MediaCodec, an unknown or uncreatable codec name throws here, before any
            // configure work starts.
            val mediaCodec = MediaCodec.createByCodecName(name)
            Trace.endSection()
            return mediaCodec
        }
*/

        @JvmStatic
        fun isDarkColor(nTextColor: Int): Boolean {
            // True when the rounded mean of red, green and blue is 128 or more; alpha is ignored.
            // Example: (200,200,200) gives 200, so true; (10,20,30) gives 20.5, rounded down to
            // 20, so false.
            return ((Color.red(nTextColor) + Color.green(nTextColor) +
                    Color.blue(nTextColor)) / 3.0f + 0.5f).toInt() >= 0x80
        }

        @JvmStatic
        fun findResourceId(name: String): Int {
            // getIdentifier returns 0 when the name is unknown, so only a positive id is accepted.
            var resourceId =
                Resources.getSystem().getIdentifier(name, "id", "android")
            if (resourceId > 0) {
                return resourceId
            }

            // Reflection on the internal R class is the fallback; any failure yields 0, which
            // callers treat as not found.
            return try {
                @Suppress("TooGenericExceptionCaught")
                val field = Class.forName("com.android.internal.R\$id").getField(name).apply {
                    isAccessible = true
                }
                field.getInt(null)
            } catch (t: Exception) {
                0
            }
        }

        @JvmStatic
        fun resolveNotificationStyle(context: Context): NotificationCompatColor {
            val appContext = context.applicationContext

            val fakeContentTitle = "fakeContentTitle"
            val fakecontentText = "fakeContentText"
            val styleInfo = NotificationCompatColor(appContext)

            var applied = false
            val builder = Notification.Builder(appContext).apply {
                // Title and text must differ so the two TextViews can be told apart by their text.
                setContentTitle(fakeContentTitle).setContentText(fakecontentText).setTicker("fackTicker")

            }

            val contentView = builder.createContentView()
            styleInfo.tag = "ByText"
            try {
                val root = contentView?.apply(appContext, FrameLayout(appContext))
                root?.let {
                    val searchView = Stack<View>()
                    searchView.push(root)
                    var titleView: TextView? = null
                    var textView: TextView? = null
                    // Depth-first search over the applied view tree; it stops once both
                    // placeholder views are found.
                    while (searchView.isNotEmpty()) {
                        val anyView = searchView.pop()
                        if (anyView is TextView) {
                            val text = anyView.text
                            when {
                                TextUtils.equals(fakeContentTitle, text) -> titleView = anyView
                                TextUtils.equals(fakecontentText, text) -> textView = anyView
                            }

                            if (titleView != null && textView != null) break
                        }

                        if (anyView is ViewGroup) {
                            for (j in 0..<anyView.childCount) {
                                searchView.push(anyView.getChildAt(j))
                            }
                        }
                    }
                    searchView.clear()
                    // A false result, or any throw above, sends the code on to the id-based
                    // lookup.
                    applied = styleInfo.resolveColors(titleView, textView)
                }
            } catch (ex: Throwable) {
                @Suppress("TooGenericExceptionCaught")
                ex.printStackTrace()
            }

            val debuggable = styleInfo.debuggable
            if (!applied) {
                styleInfo.tag = "ById"
                @Suppress("TooGenericExceptionCaught")
                try {

                    val titleResId = findResourceId("title")
                    val textResId = findResourceId("text")

                    if (debuggable) {
                        Integer.toHexString(textResId)
                    }

                    // Only a positive layout id is inflated; otherwise applied stays false.
                    applied =
                        contentView?.layoutId?.takeIf { it > 0 }?.let { viewId ->

                            val rootView = LayoutInflater.from(appContext).inflate(viewId, null)
                            styleInfo.resolveColors(
                                rootView.findViewById<View>(titleResId) as? TextView,
                                if (textResId > 0) rootView.findViewById<View>(textResId) as TextView else null
                            )
                        } ?: false
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                }

                if(!applied) {
                    styleInfo.tag = "ByAnyTextView"
                    var hasAnyTextView = false
                    try {
                        // Takes the first TextView this stack pops, which at each level is the
                        // last child.
                        contentView?.layoutId?.takeIf { it > 0 }?.let { viewId ->
                            val rootView = LayoutInflater.from(appContext).inflate(viewId, null)
                            val searchView = Stack<View>()
                            searchView.push(rootView)
                            var titleView: TextView? = null
                            while (searchView.isNotEmpty()) {
                                val anyView = searchView.pop()
                                if (anyView is TextView) {
                                    titleView = anyView
                                    break
                                }

                                if (anyView is ViewGroup) {
                                    for (j in 0..<anyView.childCount) {
                                        searchView.push(anyView.getChildAt(j))
                                    }
                                }
                            }
                            searchView.clear()
                            hasAnyTextView = (titleView != null)
                            titleView?.let {
                                // A light template text colour gets opaque white title
                                // (0xFFFFFFFF) and grey text (0xFF999999); otherwise translucent
                                // black, 0xDE000000 for the title and 0x8A000000 for the text.
                                if (isDarkColor(it.textColors.defaultColor)) {
                                    styleInfo.contentTitleColor = -0x1
                                    styleInfo.contentTextColor = -0x666667
                                } else {
                                    styleInfo.contentTitleColor = -0x22000000
                                    styleInfo.contentTextColor = -0x76000000
                                }
                            }
                        }
                    } catch (ex: Throwable) {
                        ex.printStackTrace()
                    }

                    // Used when no layout could be inflated or it held no TextView at all.
                    if (!hasAnyTextView) {
                        styleInfo.tag = "BySdkVersion"
                        styleInfo.contentTitleColor = -0x22000000
                        styleInfo.contentTextColor = -0x76000000
                    }
                }
            }

            if (debuggable) {
                styleInfo.toString()
            }
            return styleInfo
        }

        @JvmStatic
        val isBelowAndroid10: Boolean
            get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
    }

/*
    override fun hasProfile(cameraId: Int, quality: Int): Boolean {
        return CamcorderProfile.hasProfile(cameraId, quality)
    }

    override fun getCamcorderProfile(cameraId: Int, quality: Int): CamcorderProfile {
        return CamcorderProfile.get(cameraId, quality)
    }

    override fun onResult(subTask: VerificationStatus?, output: VerificationResult?) {
        if (subTask == VerificationStatus.OM_SUCCESS) return
    }

    override fun createEmptyList(): Any {
        return ArrayList<Any>()
    }

    override fun reportEvent(subTask: VerificationStatus?, output: VerificationResult?) {
        // Only successful results are posted; the code passed on may be null when output is null.
        if (subTask == VerificationStatus.OM_SUCCESS) {
            val event = EventBus.channel(IntegerHolder::class.java.name)
            event.post(IntegerHolder(output?.code))
        }
    }

    @Throws(IOException::class)
    override fun setExtractorDataSource(mediaExtractor: MediaExtractor, trackDataSource: Any?) {
        // The data source must be a ByteBuffer or null; any other type throws ClassCastException.
        val bitmap = trackDataSource as ByteBuffer?

        mediaExtractor.setDataSource (
            BookmarkType(bitmap)
        )
    }

    override fun setRetrieverDataSource(mmr: MediaMetadataRetriever, trackDataSource: Any?) {
        val bitmap = trackDataSource as ByteBuffer?
        mmr.setDataSource(
            BookmarkType(bitmap)
        )
    }

    override fun createSession(sessionLinkageMode: LinkageMode, parentFeature: Feature?): Session {
        return FeatureSession(sessionLinkageMode, parentFeature)
    }

    override fun createDefaultSession(): Session {
        return FeatureSession(LinkageMode.DEFAULT, null)
    }

    // Starts a daemon thread that works through the cleaner's reference queue
    override fun createDependency(context: MoveAnimatorListener): Any? {
        val cleaner = ReferenceCleaner()
        val cleanupAction = CleanupAction(3)
        val queue = cleaner.queue
        val references = cleaner.references
        references.add(CleanableReference(cleaner, queue, references, cleanupAction))
        val worker = QueueWorker(17, queue, references)
        val thread = Thread(worker, "MlKitCleaner")
        // As a daemon, this worker never keeps the process alive on its own.
        thread.isDaemon = true
        thread.start()
        return cleaner
    }
*/
}
