// Stand-in for Google Mobile Ads' AdapterResponseInfo: the mediation source of a loaded ad.
package com.google.android.gms.ads;

public class AdapterResponseInfo {
    private final String adSourceId;

    public AdapterResponseInfo(String adSourceId) {
        this.adSourceId = adSourceId;
    }

    public String getAdSourceId() { return adSourceId; }
}
