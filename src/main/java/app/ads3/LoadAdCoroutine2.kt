/*
 * Passes the load request to the scheduler's queue, turning a null param3 into an empty string.
 */
package app.ads3

import bidding.BidItem

internal suspend fun loadAdCoroutine2(
    scheduler: PreloadScheduler,
    session: AdSession,
    callback: BidItem?,
    adTypes: List<BidItem>,
    param: BidItem?,
    param2: Int,
    param3: String?
) {
    val safeParam3 = param3 ?: ""
    scheduler.processQueue(session, adTypes, param, param2, safeParam3)
}
