// Stand-in for Meta Audience Network's BidderTokenProvider: no ad service here, so no bidder token.
package com.facebook.ads;

import android.content.Context;

public final class BidderTokenProvider {
    private BidderTokenProvider() {
    }

    public static String getBidderToken(Context context) {
        return "";
    }
}
