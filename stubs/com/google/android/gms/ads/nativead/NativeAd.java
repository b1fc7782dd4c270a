// Stand-in for Google Mobile Ads' NativeAd: the loaded native ad an AdLoader hands over. The
// stand-in never loads one (every load answers "no fill").
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract void destroy();

    /** A loaded ad's call to action and icon; the stand-in's loads fill none. */
    public String getCallToAction() { return null; }

    public Image getIcon() { return null; }

    public abstract static class Image {
        public abstract android.graphics.drawable.Drawable getDrawable();
    }

    private com.google.android.gms.ads.OnPaidEventListener onPaidEventListener;

    /** The mediation source of a loaded ad; the stand-in's loads fill none. */
    public com.google.android.gms.ads.ResponseInfo getResponseInfo() { return null; }

    public void setOnPaidEventListener(com.google.android.gms.ads.OnPaidEventListener listener) { onPaidEventListener = listener; }
}
