// Stand-in for TradPlus's TPBaseAd: the loaded ad object a load callback hands over.
package com.tradplus.ads.base.bean;

public abstract class TPBaseAd {
}
