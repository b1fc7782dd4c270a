/*
 * Answers media, menu, chunk, metadata and output callbacks with fixed results or empty bodies, so
 * it acts as a placeholder for them. It adds real work in three places: camcorder profile queries,
 * dependency creation chosen by kind, and lazy access to a shared SdkRegistry. createDependency
 * reads kind, set once at construction, to decide which object to build from the container it is
 * given. getInstance reads the registry without a lock first, then takes a class-wide lock to
 * check again and create it. Any failure while reading or storing the registry is recorded and
 * treated as an absent value.
 */
package app.media

import android.content.Context
import android.graphics.Bitmap
import android.media.CamcorderProfile
import app.ui.adapter.CallbackEntry
import app.ui.adapter.ObfuscatedCallbackHolder
import app.util3.AppHelper
import chunks.ChunkCursor
import common.CamcorderProfileProvider
import common.MoveAnimatorListener
import components.ComponentFactory
import components.Qualified
import crash.ErrorLogger
import detector.DetectorFactory
import detector.DetectorOptions
import frames.FrameDetails
import java.io.Serializable
import java.util.NoSuchElementException
import menu.MenuCallback
import menu.MenuModel
import metadata.MetadataListener
import mlkit.ConfigHolder
import mlkit.InstanceIdProvider
import mlkit.MlKitContext
import output.DiscardingTrackSink
import output.OutputSink
import output.SeekIndex
import output.TrackSink
import sdk.SdkRegistry
import types.ErrorInfo

class MediaFeatureFactory(@JvmField val kind: Int) :
    FrameCallback,
    ComponentFactory,
    MenuCallback,
    ChunkCursor,
    MetadataListener,
    CamcorderProfileProvider,
    OutputSink {

    /**
     * All five arguments are ignored and kind is fixed at 13, so createDependency takes its else
     * branch for objects made this way.
     */
    constructor(
        class2ContextualFactory: kotlin.collections.E_2,
        polyBase2Serializers: kotlin.collections.E_2,
        polyBase2DefaultSerializerProvider: kotlin.collections.E_2,
        polyBase2NamedSerializers: kotlin.collections.E_2,
        polyBase2DefaultDeserializerProvider: kotlin.collections.E_2
    ) : this(13)

    override fun hasProfile(cameraId: Int, quality: Int): Boolean {
        return CamcorderProfile.hasProfile(cameraId, quality)
    }

    override fun getCamcorderProfile(cameraId: Int, quality: Int): CamcorderProfile {
        return CamcorderProfile.get(cameraId, quality)
    }

    /**
     * The cursor never advances, so no chunk is ever current; that is why both time getters below
     * throw NoSuchElementException.
     */
    override fun next(): Boolean {
        return false
    }

    override fun hasSample(trackType: MenuModel?): Boolean {
        return false
    }

    override fun onMetadata(key: Int, value: Serializable?) {
    }

    override fun getStartTime(): Long {
        throw NoSuchElementException()
    }

    override fun getEndTime(): Long {
        throw NoSuchElementException()
    }

    override fun release() {
    }

    override fun onFrameBitmap(
        bitmap: Bitmap?,
        stApplIdAndPackage: FrameDetails?
    ) {
    }

    /**
     * Kinds 2, 3 and 5 pick their own branch; any other value, including 13, builds a
     * DetectorFactory from three container lookups.
     */
    override fun createDependency(context: MoveAnimatorListener): Any? {
        return when (kind) {
            2 -> {
                // Kind 3 below builds a CallbackEntry, so a container holding both kinds can feed
                // that output into this lookup.
                val providerEntry = context.getAll(
                    Qualified.of(
                        CallbackEntry::class.java
                    )
                )
                ObfuscatedCallbackHolder(providerEntry)
            }

            3 -> {
                // A provider is passed rather than a resolved AppHelper instance.
                val mainDispatcherFactory = context.getProvider(
                    AppHelper::class.java
                )
                CallbackEntry(mainDispatcherFactory)
            }

            5 -> {
                val appContext = context.get(Context::class.java)
                InstanceIdProvider(appContext)
            }

            else -> {
                val fileId = context.get(DetectorOptions::class.java)
                val config = context.get(
                    ConfigHolder::class.java
                )
                val visionKitContext = context.get(MlKitContext::class.java)
                DetectorFactory(
                    fileId,
                    config,
                    visionKitContext
                )
            }
        }
    }

    override fun onTrackFlag(
        trackType: MenuModel?,
        flag: Boolean
    ) {
    }

    override fun endTracks() {
    }

    /**
     * Each index and type pair gets a fresh DiscardingTrackSink, so all track data written here is
     * dropped.
     */
    override fun track(
        index: Int,
        type: Int
    ): TrackSink {
        return DiscardingTrackSink()
    }

    override fun onOutputFormat(format: SeekIndex?) {
    }

    fun registerTypeSerializers(
        kClass: ErrorInfo,
        typeArgumentsSerializers: List<*>
    ) {
    }

    companion object {
        @JvmStatic
        fun registerSerializer(factory: MediaFeatureFactory, kClass: ErrorInfo) {
            // The call has no effect, because registerTypeSerializers has an empty body.
            val typeArgumentsSerializers = kotlin.collections.D_2.n
            factory.registerTypeSerializers(kClass, typeArgumentsSerializers)
        }

        @JvmField
        var instance: MediaFeatureFactory? = null
    }

    // Returns the shared registry, creating it once the SDK has been initialized
    fun getInstance(): SdkRegistry? {
        // This first read runs without the lock, so once the registry exists it is returned
        // without synchronizing.
        var localInstance: SdkRegistry? = null
        // If reading is suppressed or throws, the value stays null and the locked path runs.
        if (!ErrorLogger.isSuppressed(SdkRegistry::class.java)) {
            try {
                localInstance = SdkRegistry.instance
            } catch (th: Throwable) {
                ErrorLogger.record(SdkRegistry::class.java, th)
            }
        }
        if (localInstance != null) {
            return localInstance
        }
        // The read is repeated under the lock so that two racing threads cannot both create a
        // registry.
        synchronized(MediaFeatureFactory::class.java) {

            // When this check is false, null is returned and nothing is created.
            if (!com.facebook.y_2.o.get()) return null

            if (!ErrorLogger.isSuppressed(SdkRegistry::class.java)) {
                try {
                    localInstance = SdkRegistry.instance
                } catch (th2: Throwable) {
                    ErrorLogger.record(SdkRegistry::class.java, th2)
                }
            }
            if (localInstance == null) {
                // If storing is suppressed or throws, this registry is still returned but not
                // kept, so the next call creates another.
                localInstance = SdkRegistry()
                if (!ErrorLogger.isSuppressed(SdkRegistry::class.java)) {
                    try {
                        SdkRegistry.instance = localInstance
                    } catch (th3: Throwable) {
                        ErrorLogger.record(SdkRegistry::class.java, th3)
                    }
                }
            }

            return localInstance
        }
    }
}
