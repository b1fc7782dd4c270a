// Stand-in for TradPlus's TPLoadAdapterListener: how a custom network adapter reports its load.
package com.tradplus.ads.base.adapter;

import com.tradplus.ads.base.bean.TPBaseAd;

public interface TPLoadAdapterListener {
    void loadAdapterLoaded(TPBaseAd ad);

    void loadAdapterLoadFailed(com.tradplus.ads.base.bean.TPAdError error);
}
