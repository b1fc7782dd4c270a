package app.ads4

import app.analytics.PlacementEvent
import app.placement.AdPlacementInfo

/**
 * 发送广告位事件
 */
class PlacementEventTask(private val placementInfo: AdPlacementInfo?) {
    suspend fun run() {
        // The event is looked up by the PlacementEvent class name.
        Z5.d_2.l(PlacementEvent::class.java.name)
            .e(PlacementEvent())
    }
}
