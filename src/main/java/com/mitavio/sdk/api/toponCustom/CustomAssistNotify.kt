/*
 * Callbacks through which an ad group reports a client-to-server bid outcome.
 */
package com.mitavio.sdk.api.toponCustom

interface CustomAssistNotify {
    fun onC2SSuccess(price: Double)
    fun onC2SFailed()
    fun onToponCustomUnReady()
}
