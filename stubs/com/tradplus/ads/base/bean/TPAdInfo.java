// Stand-in for TradPlus's TPAdInfo: what a callback tells of the ad (its network and source ids, its price).
package com.tradplus.ads.base.bean;

public class TPAdInfo {
    public String adNetworkId;
    public String adSourceId;
    public String ecpm;
    public boolean isBiddingNetwork;
}
