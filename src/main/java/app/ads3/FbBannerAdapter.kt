/*
 * Loads a Facebook Audience Network banner from a bid response and shows it in a caller's layout.
 * sendEvent uses its isNative flag to choose between a native banner and a standard 50-height
 * AdView, and stores the result in one of two fields. showNative later checks those fields in a
 * fixed order to decide what goes into the layout, and destroy releases both ads and clears the
 * fields. loadAd is empty, so loading happens only through sendEvent.
 */
package app.ads3

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.NativeAdViewAttributes
import com.facebook.ads.NativeBannerAd
import com.facebook.ads.NativeBannerAdView
import app.browser.ui2.AbstractNewsActivity2
import app.helper.AppUtils
import java.util.HashMap

class FbBannerAdapter(data: Any, index: Int) : BaseAdAdapter(data, index) {
    var bannerView: AdView? = null
    var nativeBannerAd: NativeBannerAd? = null

    override fun loadAd() {}
    override fun sendEvent(unit: String, isNative: Boolean, response: HashMap<*, *>) {
        val context: Context? = AppUtils.getAppContext()

        if (isNative) {
            // The bid payload is read from the response map under a fixed key. Kotlin's toString
            // on a missing entry gives the text "null" rather than throwing.
            val adm = response["smjc1d3Z"].toString()
            // Without an app context, no native ad is created and no error is reported, so
            // nativeBannerAd keeps its previous value.
            if (context != null) {
                nativeBannerAd = NativeBannerAd(context, unit)
                nativeBannerAd!!.loadAd(
                    nativeBannerAd!!.buildLoadAdConfig()
                        .withBid(adm)
                        .withAdListener(NativeAdEventRouter(unit, this))
                        .build()
                )
            }
        } else {
            bannerView = AdView(context, unit, AdSize.BANNER_HEIGHT_50)
            // Only the load call is guarded here, and any Throwable it raises is reported through
            // onAdErrorEvent instead of leaving sendEvent.
            try {
                bannerView!!.loadAd(
                    bannerView!!.buildLoadAdConfig()
                        .withBid(response["smjc1d3Z"].toString())
                        .withAdListener(FacebookAdListener(this))
                        .build()
                )
            } catch (t: Throwable) {
                onAdErrorEvent(-10007, "ERROR_LOAD_EXCEPTION")
            }
        }
    }

    override fun isReady() = bannerView == null && nativeBannerAd == null

    override fun showNative(reference: AbstractNewsActivity2?, layout: RelativeLayout): Boolean {
        when {
            // The standard banner is checked first and shown without any loaded check. The native
            // banner is used only when it reports that it has loaded.
            bannerView != null -> {
                // The view is detached from its old parent first, because adding a view that still
                // has a parent throws.
                if (bannerView?.parent is ViewGroup) {
                    (bannerView?.parent as ViewGroup).removeView(bannerView)
                }
                layout.visibility = View.VISIBLE
                layout.removeAllViews()
                layout.addView(bannerView)
                return true
            }
            nativeBannerAd?.isAdLoaded == true -> {
                val adView = NativeBannerAdView.render(
                    reference,
                    nativeBannerAd!!,
                    NativeBannerAdView.Type.HEIGHT_50,
                    NativeAdViewAttributes(AppUtils.getAppContext())
                        .setBackgroundColor(Color.WHITE)
                        .setTitleTextColor(Color.rgb(78, 86, 101))
                        .setDescriptionTextColor(Color.rgb(144, 148, 156))
                        .setButtonBorderColor(Color.rgb(64, 128, 255))
                        .setButtonTextColor(Color.WHITE)
                        .setButtonColor(Color.rgb(64, 128, 255))
                )
                layout.removeAllViews()
                layout.addView(adView)
                return true
            }
        }
        // False means nothing was shown: neither ad exists, or the native ad has not loaded yet.
        return false
    }

    /**
     * Nulling the fields after destroy makes later showNative calls return false until sendEvent
     * runs again.
     */
    override fun destroy() {
        bannerView?.destroy()
        bannerView = null

        nativeBannerAd?.unregisterView()
        nativeBannerAd?.destroy()
        nativeBannerAd = null
    }
}
