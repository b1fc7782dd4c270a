/*
 * Reads the stored deep-link parameters and, when at least one is present, sends them to the link
 * API and hands each response to a mode 0 DeepLinkCollector, which clears the used keys and saves
 * the result.
 */
package app.launch

import api.model.ApiClient
import api.model.TheLinkRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

class DeepLinkFetchAction(
    private val targetUriRef07: CoroutineScope,
) {
    suspend fun run() {
        val targetUri = KeyValueStore.getString("KEY_DEEP_LINK_TARGET_URI", "") ?: ""
        val source = KeyValueStore.getString("KEY_DEEP_LINK_SOURCE", "") ?: ""
        val dpValue = KeyValueStore.getString("KEY_DEEP_LINK_DP_VALUE", "") ?: ""
        val campaign = KeyValueStore.getString("KEY_DEEP_LINK_CAMPAIGN", "") ?: ""
        val afChannel = KeyValueStore.getString("KEY_DEEP_LINK_AF_CHANNEL", "") ?: ""

        // Skip network call if no deep link parameters are stored
        if (targetUri.isEmpty() && source.isEmpty() && campaign.isEmpty() &&dpValue.isEmpty() ) {
            return
        }

        try {

            val layerStoryData = TheLinkRequest()
            layerStoryData.requestLink = targetUri // 目标 URI
            layerStoryData.channel = source         // 来源渠道
            layerStoryData.afLink = dpValue
            layerStoryData.campaign = campaign
            layerStoryData.afChannel = afChannel

            // The catch operator only swallows failures from the request flow; errors thrown
            // inside the collector reach the outer try, so either way the call ends silently.
            ApiClient.service().requestTheLink(layerStoryData)
                .flowOn(Dispatchers.IO)
                .catch { }
                .collect(
                    DeepLinkCollector(
                        targetUriRef=targetUri,
                        targetUriRef02=dpValue,
                        targetUriRef04=campaign,
                        targetUriRef05=targetUriRef07,
                        targetUriRef06=0
                    )
                )

        } catch (e: Throwable) {
            // 请求失败时忽略
        }
    }
}
