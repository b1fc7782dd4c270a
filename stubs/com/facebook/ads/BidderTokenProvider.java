// Stand-in for Meta Audience Network's BidderTokenProvider: the SDK makes its bidder token on the device; here it
// is an opaque token made once per process, which the app's server bidding sends to the ad server (no bid there).
package com.facebook.ads;

import android.content.Context;

import java.util.UUID;

public final class BidderTokenProvider {
    private static final String TOKEN = UUID.randomUUID().toString();

    private BidderTokenProvider() {
    }

    public static String getBidderToken(Context context) {
        return TOKEN;
    }
}
