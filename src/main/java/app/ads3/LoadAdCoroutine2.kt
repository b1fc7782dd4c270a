package app.ads3

import bidding.BidItem

suspend fun loadAdCoroutine2(
    scheduler: PreloadScheduler,
    session: AdEventListener,
    callback: BidItem?,
    adTypes: List<*>,
    param: BidItem?,
    param2: Int,
    param3: String?
) {
    // A null param3 is passed on as an empty string.
    val safeParam3 = param3 ?: ""
    scheduler.processQueue(session, adTypes, param, param2, safeParam3)
}
