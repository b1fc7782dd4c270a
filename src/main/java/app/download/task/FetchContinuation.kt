/*
 * Holds the suspended state of HlsDownloader.scheduleSegments between resumptions: its fields keep
 * the call's values, and invokeSuspend records the resumed value and calls scheduleSegments again
 * with null arguments and this object as the continuation.
 */
package app.download.task

import app.download.engine.SpeedMeter
import app.browser.BrowserSettings
import app.browser.MediaItem
import app.flow.coroutine.ContinuationImpl
import java.io.File
import kotlin.jvm.internal.Ref

class FetchContinuation(val outer: HlsDownloader, completion: ContinuationImpl?) :
    ContinuationImpl(
        completion
    ) {
    var handler: HlsDownloader? = null
    var entry: MediaItem? = null
    var file: File? = null
    var name: String? = null
    var holder: TaskState? = null
    var config: BrowserSettings? = null
    var refB: Ref.ObjectRef<*>? = null
    var speed: SpeedMeter? = null
    var refA: Ref.ObjectRef<*>? = null
    var path: String? = null
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(data: Any?): Any? {
        result = data
        // Sets the sign bit and keeps the lower bits, so label 2 becomes Int.MIN_VALUE or 2.
        label = label or Int.MIN_VALUE
        return outer.scheduleSegments(null, null, null, null, false, this)
    }
}
