// Stand-in for Pangle's PAGClientBidding: the win/loss notices of a loaded ad's client-side bid.
package com.bytedance.sdk.openadsdk.api;

public interface PAGClientBidding {
    void win(Double price);

    void loss(Double price, String reason, String winnerBidder);
}
