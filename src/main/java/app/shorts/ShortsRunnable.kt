package app.shorts

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.viewpager2.widget.ViewPager2
import com.ixvoro.quick.browser.ui.video.ShortPlayerActivity
// The imports of the kinds in comments below:
/*
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import app.executor.QueueExecutor
import app.image.BitmapImage
import app.image.DrawableImage
import app.image.SvgDecoder
import app.tasks.HostedRunnable
import app.tasks.TaskHost
import app.util.MainThread
import app.util.SafeRunnable
import com.google.android.material.behavior.SwipeDismissBehavior
import java.io.ByteArrayInputStream
*/

/**
 * Runnable whose [kind] is fixed by the constructor used.
 */
class ShortsRunnable : Runnable {

    /**
     * Kind mapping: 0 selects the pager page, 1 decodes base64, 2 runs the swipe-dismiss step, 3
     * delivers a lifecycle event, and 4 hands off to an executor.
     */
    val kind: Int
    val target: Any?
    val extra: Any?
    var flag: Boolean

    constructor(flag: Boolean, target: ShortPlayerActivity, extra: ViewPager2) {
        this.kind = 0
        this.flag = flag
        this.target = target
        this.extra = extra
    }

    // Kinds 1, 2 and 4 act on Lottie's, Material's and the task executor's internals (the real
    // libraries hold them) and stay in comments:
    /*
    constructor(rawBase64string: String, flag: Boolean, onDecoded: (Any?) -> Unit) {
        this.kind = 1
        this.target = rawBase64string
        this.flag = flag
        this.extra = onDecoded
    }
    */

    constructor(registry: LifecycleRegistry, event: Lifecycle.Event) {
        this.kind = 3
        this.target = registry
        this.extra = event
        this.flag = false
    }

    // /**
    /*
     * For kind 2 the behavior is stored in extra and the view in target, the reverse of the other
     * constructors.
    */
    //  */
    /*
    constructor(behavior: SwipeDismissBehavior<*>, view: View, flag: Boolean) {
        this.kind = 2
        this.extra = behavior
        this.target = view
        this.flag = flag
    }

    constructor(host: TaskHost, executor: QueueExecutor) {
        kind = 4
        extra = host
        this.flag = false
        target = executor
    }
    */

    override fun run() {
        when (kind) {
            0 -> {
                // The page is selected only when flag is true. pendingSelect is cleared first so
                // the selection is not repeated.
                if (flag) {
                    val activity = target as ShortPlayerActivity
                    activity.viewModel.hasRestored = false
                    val pager = extra as ViewPager2
                    activity.handlePageSelected(pager, pager.currentItem)
                }
            }
            /*
            1 -> {
                val rawBase64 = target as String
                // For a data URI, everything after the first comma is the payload.
                // "data:image/png;base64,QUJD" yields "QUJD". With no comma, indexOf gives -1, so
                // the whole string is kept.
                val base64Payload: String = if (rawBase64.startsWith("data:")) {
                    rawBase64.substring(rawBase64.indexOf(',', 0, false) + 1)
                } else {
                    rawBase64
                }
                val decodedBytes = try {
                    // Flag 0 is Base64.DEFAULT. Undecodable input returns here and no result is
                    // ever delivered.
                    Base64.decode(base64Payload, 0)
                } catch (_: IllegalArgumentException) {
                    return
                }
                // SVG is detected from the original string's prefix. Plain base64 without a
                // "data:" prefix is always decoded as a bitmap.
                val decodedImage: Any? = if (rawBase64.startsWith("data:image/svg")) {
                    SvgDecoder(6).decode(ByteArrayInputStream(decodedBytes))?.let { DrawableImage(it) }
                } else {
                    val bitmapOptions = BitmapFactory.Options()
                    bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
                    // attempt to decode the bytes into a bitmap
                    val bitmap = try {
                        BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size, bitmapOptions)
                    } catch (_: IllegalArgumentException) {
                        null
                    }
                    // Unlike a base64 failure, undecodable image bytes still deliver a null
                    // result.
                    if (bitmap == null) {
                        null
                    } else {
                        BitmapImage(bitmap)
                    }
                }
                // With flag true, the callback runs on the calling thread. Otherwise the result is
                // posted to the main-thread handler inside a SafeRunnable.
                if (flag) {
                    @Suppress("UNCHECKED_CAST")
                    val onDecoded = extra as (Any?) -> Unit
                    onDecoded(decodedImage)
                } else {
                    val handler = MainThread.handler
                    handler.post(SafeRunnable(PostedTask(2, this, decodedImage)))
                }
            }
            2 -> {
                val behavior = extra as SwipeDismissBehavior<*>
                val dragHelper = behavior.a
                val view = target as View
                // While the helper's g() returns true, this runnable reposts itself on the next
                // animation frame. After that, flag decides whether the listener is called.
                if (dragHelper != null && dragHelper.g()) {
                    view.postOnAnimation(this)
                } else if (flag) {
                    val listener = behavior.b
                    listener?.y(view)
                }
            }
            */
            3 -> {
                // flag ensures the event is delivered at most once, even if this runs several
                // times.
                if (!flag) {
                    (target as LifecycleRegistry).handleLifecycleEvent(extra as Lifecycle.Event)
                    flag = true
                }
            }
            else -> {}
            /*
            else -> {
                // Kind 4 wraps itself in HostedRunnable and submits that to the stored executor.
                val task = HostedRunnable(this, 1)
                (target as QueueExecutor).execute(task)
            }
            */
        }
    }
}
