package com.mitavio.sdk.api.toponCustom

/**
 * A TopOn custom-network bid (strategy 1) waiting on a load strategy of the engine: the strategy
 * answers it under its request id with the price, a failure or "not ready".
 */
interface ToponStrategy1Notify : CustomAssistNotify {
    val requestId: String
}
