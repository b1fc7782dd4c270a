/*
 * Lambda base on BaseLambda with a fixed, non-overridable arity; its final toString picks lambda
 * or continuation rendering by whether completion is null.
 */
package app.flow.coroutine

import continuation.Continuation2
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class LambdaImpl(
    final override val arity: Int,
    completion: Continuation2<Any?>?,
) : BaseLambda(completion), FunctionBase<Any?> {

    final override fun toString(): String {
        if (completion == null) return Reflection.renderLambdaToString(this) // this is lambda
        return super.toString()
    }
}
