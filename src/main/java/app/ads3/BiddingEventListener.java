/*
 * Turns TradPlus bidding and layer-load callbacks into calls on the owner's AdEventCallback. Each
 * call is tagged with the ad source id, the parsed network id and an ad unit id read from the
 * owner. All three methods repeat one pattern for the two owner kinds and differ only in the cast
 * and in which owner field supplies the ad unit id: unitId for mode 0 and extraData otherwise. A
 * null TPAdInfo or a null delegate turns the event into a no-op, apart from the superclass call in
 * onBiddingEnd.
 */
package app.ads3;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

import amf.AdWorkerBase;

/**
 * Forwards TradPlus bidding events to the owner's AdEventCallback. Mode 0 casts the owner to
 * InterstitialAdapter3 and any other mode to TradPlusSplashAdapter, so a mismatched owner throws
 * ClassCastException. The text argument is not stored.
 */
public final class BiddingEventListener extends EmptyLayerListener {
    /**
     * In onBiddingEnd the cast happens before the null check on TPAdInfo, so an owner of the wrong
     * type fails there even when there is no info.
     */
    public final AdWorkerBase owner;
    public final int mode;

    public BiddingEventListener(int i_code, AdWorkerBase owner, String text) {
        this.mode = i_code;
        this.owner = owner;
    }

    @Override
    public final void onBiddingEnd(TPAdInfo tPAdInfo, TPAdError tPAdError) {
        // Mode 0 and every other mode run the same branch logic, written out twice.
        switch (mode) {
            case 0:
                super.onBiddingEnd(tPAdInfo, tPAdError);
                InterstitialAdapter3 loader = (InterstitialAdapter3) owner;
                // A null error or a non-zero code counts as failure and is reported through
                // onEventWithPlacement. Only an error object with code 0 counts as success and
                // reports the parsed ecpm through onBidResult. For example, code 0 with an ecpm of
                // "1.5" calls onBidResult with 1.5.
                if (tPAdError == null || tPAdError.getErrorCode() != 0) {
                    if (tPAdInfo != null) {
                        String adSourceId = tPAdInfo.adSourceId;
                        // Integer.parseInt throws NumberFormatException when adNetworkId is null
                        // or not a decimal integer, and that exception escapes the callback.
                        int networkId = Integer.parseInt(tPAdInfo.adNetworkId);
                        String adUnitId = loader.unitId;
                        AdEventCallback callback = (AdEventCallback) loader.getDelegate();
                        if (callback != null) {
                            callback.onEventWithPlacement(adSourceId, networkId, adUnitId);
                            break;
                        }
                    }
                } else if (tPAdInfo != null) {
                    // Double.parseDouble throws NullPointerException on a null ecpm and
                    // NumberFormatException on non-numeric text.
                    double cpmBid = Double.parseDouble(tPAdInfo.ecpm);
                    String adSourceId = tPAdInfo.adSourceId;
                    int networkId = Integer.parseInt(tPAdInfo.adNetworkId);
                    String adUnitId = loader.unitId;
                    AdEventCallback callback = (AdEventCallback) loader.getDelegate();
                    if (callback != null) {
                        callback.onBidResult(adSourceId, adUnitId, cpmBid, networkId);
                        break;
                    }
                }
                break;
            default:
                super.onBiddingEnd(tPAdInfo, tPAdError);
                // Same logic as mode 0, except that the ad unit id comes from the splash adapter's
                // extraData.
                TradPlusSplashAdapter splashAdapter = (TradPlusSplashAdapter) owner;
                if (tPAdError == null || tPAdError.getErrorCode() != 0) {
                    if (tPAdInfo != null) {
                        String adSourceId2 = tPAdInfo.adSourceId;
                        int networkId2 = Integer.parseInt(tPAdInfo.adNetworkId);
                        String adUnitId2 = splashAdapter.extraData;
                        AdEventCallback callback2 = (AdEventCallback) splashAdapter.getDelegate();
                        if (callback2 != null) {
                            callback2.onEventWithPlacement(adSourceId2, networkId2, adUnitId2);
                            break;
                        }
                    }
                } else if (tPAdInfo != null) {
                    double cpmBid2 = Double.parseDouble(tPAdInfo.ecpm);
                    String adSourceId2 = tPAdInfo.adSourceId;
                    int networkId2 = Integer.parseInt(tPAdInfo.adNetworkId);
                    String adUnitId2 = splashAdapter.extraData;
                    AdEventCallback callback2 = (AdEventCallback) splashAdapter.getDelegate();
                    if (callback2 != null) {
                        callback2.onBidResult(adSourceId2, adUnitId2, cpmBid2, networkId2);
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public final void onBiddingStart(TPAdInfo tPAdInfo) {
        // Bidding start is reported through onDetailedFailure with the network id first. Unlike
        // onBiddingEnd, this method makes no superclass call.
        switch (mode) {
            case 0:
                if (tPAdInfo != null) {
                    String adSourceId = tPAdInfo.adSourceId;
                    int networkId = Integer.parseInt(tPAdInfo.adNetworkId);
                    InterstitialAdapter3 loader = (InterstitialAdapter3) owner;
                    String adUnitId = loader.unitId;
                    AdEventCallback callback = (AdEventCallback) loader.getDelegate();
                    if (callback != null) {
                        callback.onDetailedFailure(networkId, adSourceId, adUnitId);
                    }
                }
                break;
            default:
                if (tPAdInfo != null) {
                    String adSourceId2 = tPAdInfo.adSourceId;
                    int networkId2 = Integer.parseInt(tPAdInfo.adNetworkId);
                    TradPlusSplashAdapter splashAdapter = (TradPlusSplashAdapter) owner;
                    String adUnitId2 = splashAdapter.extraData;
                    AdEventCallback callback2 = (AdEventCallback) splashAdapter.getDelegate();
                    if (callback2 != null) {
                        callback2.onDetailedFailure(networkId2, adSourceId2, adUnitId2);
                    }
                }
                break;
        }
    }

    @Override
    public final void oneLayerLoadStart(TPAdInfo tPAdInfo) {
        switch (mode) {
            case 0:
                if (tPAdInfo != null) {
                    // Reported through onLoadFailed, which also receives the isBiddingNetwork flag
                    // from the same TPAdInfo.
                    boolean isBiddingNetwork = tPAdInfo.isBiddingNetwork;
                    String adSourceId = tPAdInfo.adSourceId;
                    int networkId = Integer.parseInt(tPAdInfo.adNetworkId);
                    InterstitialAdapter3 loader = (InterstitialAdapter3) owner;
                    String adUnitId = loader.unitId;
                    AdEventCallback callback = (AdEventCallback) loader.getDelegate();
                    if (callback != null) {
                        callback.onLoadFailed(networkId, adSourceId, adUnitId, isBiddingNetwork);
                    }
                }
                break;
            default:
                if (tPAdInfo != null) {
                    boolean isBiddingNetwork2 = tPAdInfo.isBiddingNetwork;
                    String adSourceId2 = tPAdInfo.adSourceId;
                    int networkId2 = Integer.parseInt(tPAdInfo.adNetworkId);
                    TradPlusSplashAdapter splashAdapter = (TradPlusSplashAdapter) owner;
                    String adUnitId2 = splashAdapter.extraData;
                    AdEventCallback callback2 = (AdEventCallback) splashAdapter.getDelegate();
                    if (callback2 != null) {
                        callback2.onLoadFailed(networkId2, adSourceId2, adUnitId2, isBiddingNetwork2);
                    }
                }
                break;
        }
    }
}
