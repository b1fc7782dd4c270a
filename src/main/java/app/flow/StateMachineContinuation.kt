/*
 * Continuation frame for the owner's resume: on resumption it stores the result, sets the sign bit
 * of resultFlags by OR with Int.MIN_VALUE, leaving the lower bits as they were, and calls
 * owner.resume with itself so its slots travel back.
 */
package app.flow

import app.flow.coroutine.ContinuationFrame
import kotlin.jvm.internal.Ref

class StateMachineContinuation(
    @JvmField val owner: AwaitReadyCoroutine,
    completion: ContinuationFrame?,
) : ContinuationFrame(completion) {

    @JvmField
    var resultFlags: Int = 0
    @JvmField
    var firstSlot: Any? = null
    @JvmField
    var secondSlot: Any? = null
    @JvmField
    var thirdSlot: Any? = null
    @JvmField
    var holder: Ref.ObjectRef<Any?>? = null
    @JvmField
    var context: DownloadManager? = null
    @JvmField
    var result: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.resultFlags = resultFlags or Int.MIN_VALUE
        return owner.resume(null, this)
    }
}
