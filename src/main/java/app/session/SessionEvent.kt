package app.session

/**
 * The state of one ad request of the ad engine (app/ads3), and the result that a load reports to
 * its app.callback.StoreCallback: none yet, pending, loaded, failed.
 */
enum class SessionEvent { OM_NONE, OM_PENDING, OM_SUCCESS, OM_FAILED }
