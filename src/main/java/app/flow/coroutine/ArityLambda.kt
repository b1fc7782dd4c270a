/*
 * Base class for suspend lambdas with a fixed arity that also act as continuations; toString
 * prints lambda form when completion is null, otherwise continuation form.
 */
package app.flow.coroutine

import continuation.Continuation2
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class ArityLambda(
    override val arity: Int,
    completion: Continuation2<Any?>?,
) : ContinuationImpl(
    completion,
), FunctionBase<Any?> {
    override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) // this is lambda
        else super.toString() // this is continuation
}
