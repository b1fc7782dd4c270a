/*
 * Walks source with an iterator and keeps its progress in fields: the position in iterator, the
 * output list in target, the value to return in result, and the resume point in label. The value
 * given to create becomes target, and that value is returned unchanged when source has no
 * elements.
 */
package app.flow

import app.continuation.ResumeHandle
import app.flow.coroutine.SuspendBlock
import app.util.CommonUtils

class CollectSuspendLambda(
    @JvmField val source: List<*>,
    @JvmField val destination: ArrayList<Any?>,
    completion: ResumeHandle?,
) : SuspendBlock(2, completion), Function2<Any?, Any?, Any?> {
    @JvmField
    var iterator: Iterator<*>? = null
    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0
    @JvmField
    var target: Any? = null

    override fun create(value: Any?, completion: ResumeHandle): ResumeHandle {
        val destination = this.destination
        val lambda = CollectSuspendLambda(source, destination, completion)
        lambda.target = value
        return lambda
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as ResumeHandle) as CollectSuspendLambda).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        var value = result
        // Labels 1 and 2 restore the iterator and list from fields, while label 0 starts a new
        // iterator over source and takes destination as the list.
        val label = this.label
        val iter: Iterator<*>?
        val dest: MutableList<Any?>?
        if (label != 0) {
            if (label != 1) {
                if (label != 2) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                iter = this.iterator
                dest = this.target as MutableList<Any?>?
                CommonUtils.throwOnFailure(value)
            } else {
                val saved = this.result
                iter = this.iterator
                dest = this.target as MutableList<Any?>?
                CommonUtils.throwOnFailure(value)
                // On resume at label 1, a true result adds AnalysisFrame(1, null) to the list and
                // moves to label 2; false restores the saved return value and goes on to the next
                // element.
                if (value as Boolean) {
                    dest!!.add(AnalysisFrame(1, null))
                    this.target = dest
                    this.iterator = iter
                    this.result = null
                    this.label = 2
                    // Suspension point without a target: always fails.
                    throw NullPointerException()
                }
                value = saved
            }
        } else {
            CommonUtils.throwOnFailure(value)
            value = this.target
            iter = source.iterator()
            dest = destination
        }
        // An exhausted iterator returns the current value: the create value on a first run, or
        // whatever the resumed path left in value.
        if (!iter!!.hasNext()) {
            return value
        }
        // Only null elements are accepted here.
        if (iter.next() != null) {
            throw ClassCastException()
        }
        this.target = dest
        this.iterator = iter
        this.result = value
        this.label = 1
        throw NullPointerException()
    }
}
