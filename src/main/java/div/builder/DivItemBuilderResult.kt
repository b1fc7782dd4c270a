/*
 * Bundles a DivData with an ExpressionResolver as one immutable result value.
 */
package div.builder

import expressions.ExpressionResolver
import model.DivData

data class DivItemBuilderResult(
    val div: DivData,
    val expressionResolver: ExpressionResolver,
)
