// Stand-in for Google Mobile Ads' AdRequest: the ad servers are not here, so a request only carries
// its error codes; every load through this stand-in answers "no fill".
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {}

    public static final class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
