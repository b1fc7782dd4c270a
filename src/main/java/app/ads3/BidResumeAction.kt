/*
 * Sets the token to true, then passes Unit to W on the signal of the first waiting load named
 * after the bid's placement id, and returns when no such load exists.
 */
package app.ads3

import kotlin.jvm.internal.Ref
import model.BidItem

class BidResumeAction(
    private val token: Ref.BooleanRef,
    private val owner: BidManager,
    private val bid: BidItem
) : Function0<Unit> {
    override fun invoke() {
        token.element = true
        val manager = owner
        val target = manager.waitingLoads.firstOrNull { w -> w.name == bid.placementId } ?: return
        target.signal.W(Unit)
    }
}
