package com.mitavio.sdk.api.tradplusCustom

/**
 * A TradPlus custom-network bid waiting on a load strategy of the engine: the strategy answers it
 * under its request id with the price, a failure or "not ready".
 */
interface TradplusBidNotify {
    val requestId: String

    fun onC2SSuccess(price: Double)

    fun onC2SFailed()

    fun onCustomUnReady()
}
