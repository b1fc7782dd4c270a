/*
 * Posts the placement's id as a string event, falling back to an empty value when the info or its
 * id is null.
 */
package app.ads4

import app.analytics.StringHolder
import adinfo.AdPlacementInfo
import app.event.EventBus

/**
 * 发送场景事件
 */
class SceneEventTask(private val placementInfo: AdPlacementInfo?) {
    suspend fun run() {
        EventBus.get(StringHolder::class.java.name).post(StringHolder().apply {
            value = placementInfo?.placementId ?: ""
        })
    }
}
