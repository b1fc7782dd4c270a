package app.garbage

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
/*
import android.util.Log
import androidx.fragment.app.i0_2
import app.analytics.IntegerHolder
import app.browser.MediaFormatHolder
import app.browser.MultiRoleAdapter
import app.bytes.BufferFiles
import app.cache.CrashFileFilter
*/
import app.cleaner.GarbageOrigin
/*
import app.components.InstanceFactory
import app.container.DependencyContainer
import app.core.Lock2
import app.datasource.HttpException
import app.datasource.NonRetryableSourceException
import app.datasource.SourceReadException
import app.decoder.InputBuffer
import app.events.EventBus
import app.fallback.FallbackSelection
import app.gif.AnimatedDrawable
import app.gif.FrameLoader
import app.image.EncodeOptions
import app.image.ImageEncoder
import app.instances.ServiceInstance
import app.instrument.ReportUtils
*/
import app.launch.requestStoragePermission
/*
import app.loader.FatalLoadException
import app.loading.FailureInfo
import app.loading.RetryPolicyInfo
import app.measurement.VerificationListener
import app.media.MalformedMediaException
import app.player.PlayerComponent
import app.playback.MediaSampleStream
import app.pool.PoolResetter
import app.reports.createReportFromFile
import app.resource.ImageResource
import app.services.BaseDependency
import app.services.DefaultInstance
import app.services.ServiceDependency
import app.timing.TimestampMapper
import app.crashreport.ReportUploadCallback
import app.verification.VerificationInfo
import app.verification.VerificationResult
import app.web.CrashReportComparator
*/
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity
/*
import com.facebook.internal.H_2
import com.google.android.gms.tasks.OnFailureListener
import org.json.JSONArray
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
*/

/**
 * The secondary constructor fixes role at 8, so instances built through it always take the default
 * branch of create.
 */
// The instance part (library glue: Media3's retry policy and sample stream, Glide's GIF encoder, OM verification,
// Firebase component factories) is not in the build; its library types are not the real public API:
class GarbageHelper(@JvmField val role: Int) {
/*
class GarbageHelper(@JvmField val role: Int) :
    InstanceFactory, OnFailureListener, ImageEncoder, MediaSampleStream, TimestampMapper, PoolResetter, PlayerComponent, VerificationListener {

    constructor(adapter: MultiRoleAdapter, owner: i0_2) : this(8)

    override fun onFailure(exception: Exception) {}
*/

//     /**
//      * Only state 7 maps to 6; every other value, including negatives and zero, maps to 3.
//      */
/*
    fun mapState(state: Int) = when {
        state !in listOf(7) -> 3
        else -> 6
    }

    override fun adjustTime(l: Long): Long = l

    // Always reports end of stream.
    override fun readData(holder: MediaFormatHolder, buffer: InputBuffer, flags: Int): Int {
        buffer.setFlags(4)
        return -4
    }

    override fun previewResult(result: VerificationResult, info: VerificationInfo?) {
        val success = VerificationResult.OM_SUCCESS
    }
*/

//     /**
/*
     * The item must be a MutableList, or the cast throws ClassCastException before anything is
     * cleared.
*/
//      */
/*
    override fun reset(item: Any) {
        (item as MutableList<*>).clear()
    }

    override fun encodeStrategy(options: EncodeOptions): Int = 1
*/

//     /**
/*
     * Role 2 yields a ServiceInstance; any other role, including 8 from the secondary constructor,
     * yields DefaultInstance(0).
*/
//      */
/*
    override fun create(container: DependencyContainer): Any = when (role) {
        2 -> {
            container.get(ServiceDependency::class.java)
            ServiceInstance()
        }
        else -> {
            container.get(BaseDependency::class.java)
            DefaultInstance(0)
        }
    }
*/

//     /**
//      * An event is posted only on OM_SUCCESS; a null info posts a holder with a null code.
//      */
/*
    override fun handleResult(result: VerificationResult, info: VerificationInfo?) {
        if (result == VerificationResult.OM_SUCCESS) {
            EventBus.get(IntegerHolder::class.java.name).post(IntegerHolder(info?.code))
        }
    }

    override fun isReady(): Boolean = true

    override fun maybeThrowError() {}
*/

//     /**
/*
     * Throws ClassCastException unless data wraps an AnimatedDrawable whose frame loader is a
     * FrameLoader. A write IOException becomes false rather than propagating.
*/
//      */
/*
    override fun encode(data: Any, file: File, options: EncodeOptions): Boolean {
        val drawable = (data as ImageResource<*>).get() as AnimatedDrawable
        return try {
            BufferFiles.writeToFile((drawable.state.frameLoader as FrameLoader).decoder.data.asReadOnlyBuffer(), file)
            true
        } catch (exception: IOException) {
            Log.isLoggable("GifEncoder", 5)
            false
        }
    }

    override fun skipData(l: Long): Int = 0
*/

    companion object {
//         /**
/*
         * The error must be an IOException or the cast throws. A fallback is offered only for the
         * listed HTTP statuses and when at least two options remain, e.g. total 3 minus excluded 2
         * leaves 1, so null.
*/
//          */
/*
        fun retryDecision(fallbackOptions: RetryPolicyInfo, errorInfo: FailureInfo): FallbackSelection? {
            val exception = errorInfo.exception as IOException
            val httpException = exception as? HttpException ?: return null

            val status = httpException.responseCode
            val notHandled = status !in listOf(403, 404, 410, 416, 500, 503)
            if (notHandled) return null

            val attempts = fallbackOptions.totalCount - fallbackOptions.excludedCount
            val canFallBack = attempts > 1

            return if (canFallBack)
                FallbackSelection(2, 60000)
            else
                null
        }
*/

//         /**
/*
         * Grows 1000 ms per error after the first, capped at 5000: counts 1, 3 and 7 give 0, 2000
         * and 5000.
*/
//          */
/*
        fun retryDelay(errorInfo: FailureInfo): Long {
            val exception = errorInfo.exception as IOException

            // These error types, and a cause with reason 2008, get no retry delay.
            val notMalformed = exception !is MalformedMediaException
            val notMissing = exception !is FileNotFoundException
            val notBlocked = exception !is NonRetryableSourceException
            val notFatal = exception !is FatalLoadException
            val retryable = notMalformed && notMissing && notBlocked && notFatal

            if (retryable) {
                var throwable: Throwable? = exception
                while (throwable != null) {
                    val noRetry = throwable is SourceReadException && throwable.reason == 2008
                    // Long.MIN_VALUE + 1 is the result for every no-delay case; the whole cause
                    // chain is checked, not just the top exception.
                    if (noRetry) return -9223372036854775807L
                    throwable = throwable.cause
                }
                return minOf((errorInfo.errorCount - 1) * 1000, 5000).toLong()
            }

            return -9223372036854775807L
        }
*/

        @JvmStatic
        fun requestStorage(context: AppCompatActivity, from: GarbageOrigin) {
            requestStoragePermission(
                context,
                ResultDismissAction(context, from, false),
                DeferredFinishAction(true, context, from, false)
            )
        }

/*
        fun collectCrashReports() {
            val restricted = H_2.C()
            if (restricted) return
            // A missing report directory yields an empty array, and an empty batch is still sent.
            val files = ReportUtils.getReportDirectory()?.listFiles(CrashFileFilter(5)) ?: emptyArray()
            val reports = files.map { createReportFromFile(it) }.filter { it.isValid() }.sortedWith(CrashReportComparator(14))
            val array = JSONArray()
            // At most five reports, in sorted order, go into the batch, while the callback
            // receives the full list.
            for (index in 0 until minOf(reports.size, 5)) {
                array.put(reports[index])
            }
            ReportUtils.sendReports("crash_reports", array, ReportUploadCallback(reports, 1))
        }
*/

        @JvmStatic
        fun startGarbageActivity(context: Context, from: GarbageOrigin) {
            val intent = Intent(context, GarbageActivity::class.java).apply {
                putExtra("ex_key_from", from.name)
            }

            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // makes Android throw.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
