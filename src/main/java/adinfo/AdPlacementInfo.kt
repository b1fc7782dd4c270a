package adinfo

/**
 * What the ad engine (app/ads3) reports of one ad of a placement: a loaded session's statsInfo,
 * handed to the load's app.callback.StoreCallback and to the show callbacks.
 */
open class AdPlacementInfo
