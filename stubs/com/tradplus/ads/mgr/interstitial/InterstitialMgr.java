// Stand-in for TradPlus's internal InterstitialMgr (see core/track/LoadAdListener): the stand-in's
// TPInterstitial holds none.
package com.tradplus.ads.mgr.interstitial;

public class InterstitialMgr {
}
