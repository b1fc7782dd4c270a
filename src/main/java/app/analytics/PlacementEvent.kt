package app.analytics

import java.io.Serializable

/**
 * The event a native or app-open ad's show posts (app.ads4.PlacementEventTask and
 * PlacementReportTask), on the channel named by this class.
 */
class PlacementEvent : Serializable
