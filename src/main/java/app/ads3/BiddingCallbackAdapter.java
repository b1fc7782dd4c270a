/*
 * Bidding-layer listener that stores an integer type; onBiddingStart switches on it with cases 0,
 * 1 and default.
 */
package app.ads3;

import com.tradplus.ads.base.bean.TPAdInfo;

/**
 * 竞价层监听回调适配器。
 */
public final class BiddingCallbackAdapter extends EmptyLayerListener {
    public final int type;

    public BiddingCallbackAdapter(int type) {

        this.type = type;
    }

    private void onBidSuccess(TPAdInfo adInfo) {

    }

    private void onBidFailure(TPAdInfo adInfo) {

    }

    private void onLoadFailure(TPAdInfo adInfo) {

    }

    @Override
    public final void onBiddingStart(TPAdInfo adInfo) {

        switch (type) {

            case 0: {
                break;
            }

            case 1: {

                break;
            }

            default: {

                break;
            }
        }
    }
}
