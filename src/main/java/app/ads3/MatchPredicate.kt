/*
 * Matches entries against target: kind 1 compares a JobDelegate's tag with target.id, every other
 * kind compares a Pair's second BidItem with target.
 */
package app.ads3

class MatchPredicate(
    val target: BidItem,
    val kind: Int
) : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean {
        return when (kind) {
            0 -> (p1 as Pair<*, BidItem>).second == target
            1 -> (p1 as JobDelegate).tag == target.id
            2 -> (p1 as Pair<*, BidItem>).second == target
            else -> (p1 as Pair<*, BidItem>).second == target
        }
    }
}
