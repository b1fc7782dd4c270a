package app.ads4

import app.analytics.StringHolder
import app.placement.AdPlacementInfo

/**
 * 发送场景事件
 */
class SceneEventTask(private val placementInfo: AdPlacementInfo?) {
    suspend fun run() {
        Z5.d_2.l(StringHolder::class.java.name).e(StringHolder().apply {
            // A null placement still sends the event, with an empty id.
            value = placementInfo?.placementId ?: ""
        })
    }
}
