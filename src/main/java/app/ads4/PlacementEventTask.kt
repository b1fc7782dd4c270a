/*
 * Posts a new placement event to the bus channel registered under that event's class name.
 */
package app.ads4

import app.analytics.PlacementEvent
import adinfo.AdPlacementInfo
import app.event.EventBus

/**
 * 发送广告位事件
 */
class PlacementEventTask(private val placementInfo: AdPlacementInfo?) {
    suspend fun run() {
        EventBus.get(PlacementEvent::class.java.name)
            .post(PlacementEvent())
    }
}
