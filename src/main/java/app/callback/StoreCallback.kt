package app.callback

import adinfo.AdPlacementInfo
import app.session.SessionEvent

/**
 * The listener of an ad engine placement's load (app.ads3.AdLoader2.adapter): [onResult] hears
 * the end of a load, OM_SUCCESS with the loaded ad's info or OM_FAILED with none.
 */
interface StoreCallback {
    fun onStatusChanged(sessionEvent: SessionEvent, adPlacementInfo: AdPlacementInfo?)

    fun onResult(sessionEvent: SessionEvent, adPlacementInfo: AdPlacementInfo?)
}
