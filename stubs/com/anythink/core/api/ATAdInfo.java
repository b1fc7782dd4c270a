// Stand-in for TopOn's ATAdInfo: what a callback tells of the ad that filled.
package com.anythink.core.api;

import java.util.Map;

public class ATAdInfo {
    private double ecpm;
    private int networkFirmId;
    private String placementId;
    private Map<String, Object> extInfoMap;
    private String adsourceId;
    private int headerBiddingAdsource;

    public double getEcpm() { return ecpm; }

    public int getNetworkFirmId() { return networkFirmId; }

    public String getPlacementId() { return placementId; }

    public Map<String, Object> getExtInfoMap() { return extInfoMap; }

    public String getAdsourceId() { return adsourceId; }

    /** 1 when the source took part in header bidding. */
    public int isHeaderBiddingAdsource() { return headerBiddingAdsource; }
}
