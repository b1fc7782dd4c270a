// Stand-in for TradPlus's internal SplashMgr (see core/track/LoadAdListener): the stand-in's
// TPSplash holds none.
package com.tradplus.ads.mgr.splash;

public class SplashMgr {
}
