package app.ads3

/**
 * Why a bid did not win, as the engine tells a network's bid adapter (BaseAdapter.buildExtra) and
 * the bid listeners.
 */
enum class BidLossReason {
    LOST_TO_HIGHER_BIDDER,
    BID_WIN_NOT_SHOW,
    TIMEOUT,
    INTERNAL
}
