/*
 * Posts a fresh placement event on the bus channel keyed by its class name.
 */
package app.ads4

import app.analytics.PlacementEvent
import adinfo.AdPlacementInfo
import app.event.EventBus

class PlacementReportTask(private val placementInfo: AdPlacementInfo?) {
    suspend fun run() {
        EventBus.get(PlacementEvent::class.java.name)
            .post(PlacementEvent())
    }
}
