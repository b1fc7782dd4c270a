package app.ads4

import app.analytics.PlacementEvent
import app.placement.AdPlacementInfo

class PlacementReportTask(private val placementInfo: AdPlacementInfo?) {
    suspend fun run() {
        // Same as PlacementEventTask: a new PlacementEvent keyed by its class name.
        Z5.d_2.l(PlacementEvent::class.java.name)
            .e(PlacementEvent())
    }
}
