// Stand-in for TradPlus's internal LoadAdListener, which the app's engine looks up by reflection
// in a format's manager (InterstitialMgr, SplashMgr) to wrap it; the stand-in's ads have no such
// manager, so the lookup fails and the engine goes on without the wrap.
package com.tradplus.ads.core.track;

public class LoadAdListener {
}
