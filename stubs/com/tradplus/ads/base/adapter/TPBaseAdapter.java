// Stand-in for TradPlus's TPBaseAdapter: the base of a custom network adapter, with the listener
// it reports its load to and the callback of a client-side bid token.
package com.tradplus.ads.base.adapter;

public abstract class TPBaseAdapter {
    public TPLoadAdapterListener mLoadAdapterListener;

    public interface OnC2STokenListener {
        void onC2SBiddingResult(double ecpm);

        void onC2SBiddingFailed(String code, String message);
    }
}
