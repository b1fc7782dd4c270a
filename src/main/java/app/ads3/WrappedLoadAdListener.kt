package app.ads3

import com.tradplus.ads.core.track.LoadAdListener

/**
 * Stands in a TradPlus format manager ([manager], its unit [adUnitId]) for the manager's own load listener
 * ([original]), which the TradPlus adapters swap in by reflection so that the manager's load events pass through
 * the app. It holds what the adapters hand it; the SDK's internal load callbacks that it would pass on to
 * [original] are in no file of the first commit, and the stand-in's LoadAdListener has none.
 */
class WrappedLoadAdListener(val manager: Any, val adUnitId: String, val original: LoadAdListener) : LoadAdListener()
