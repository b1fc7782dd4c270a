/*
 * Loads a Pangle native ad for a placement and binds its data into a NativeAdLayout2 placed inside
 * a caller's ViewGroup. reportEvent stores the placement id, takes an optional BidItem from the
 * request map and starts PAGNativeAd.loadAd with a PangleNativeLoadListener. showBanner reads
 * nativeAd, so it binds nothing while nativeAd is null. destroy clears nativeAd, after which
 * showBanner returns false again.
 */
package app.ads3

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref
import app.ads.nativead.NativeAdLayout2
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest
import bidding.BidItem

class NativeAdAdapter2(config: Any, priority: Int) : BaseAdAdapter(config, priority) {

    var nativeAd: PAGNativeAd? = null
    /**
     * Holds the id from the last reportEvent call and stays null until the first one.
     */
    var placementId: String? = null

    /**
     * This override always reports the ad as not ready.
     */
    override fun isReady(): Boolean = false

    override fun loadAd() {
    }

    override fun reportEvent(placementId: String, map: HashMap<*, *>) {
        this.placementId = placementId
        val adItemRef = Ref.ObjectRef<Any?>()
        try {
            // The safe cast leaves the Ref empty when the "ad_info" entry is missing or is not a
            // BidItem. AdSession.requestLoad puts that entry only for type 6.
            adItemRef.element = map["ad_info"] as? BidItem
        } catch (e: Throwable) {
        }
        // Loading is asynchronous. The listener gets the placement id, this adapter and the Ref
        // holding the BidItem.
        PAGNativeAd.loadAd(placementId, PAGNativeRequest(), PangleNativeLoadListener(placementId, this, adItemRef))
    }

    override fun showBanner(group: ViewGroup, layout: NativeAdLayout2): Boolean {
        val context = layout.context
        val ref = nativeAd
        // Without a context on the layout and a loaded ad there is nothing to bind, so the method
        // returns false.
        if (context == null || ref == null) return false

        // Waits for app.download.DownloadTracker and h1.EncoderConfig kind 8 (the ad's interaction listener), in no file of the first commit:
        /*
        val trackerModel = DownloadTracker(ref, this, placementId)
        */
        // Any exception while binding views makes this return false instead of propagating.
        return try {
            /*
            trackerModel.active = true
            */
            val nativeData = ref.nativeAdData

            val titleView = layout.titleView
            // Each text slot is filled only when its layout view is a TextView. A null view or any
            // other view type is left untouched.
            if (titleView is TextView) titleView.text = nativeData.title

            val descView = layout.descView
            if (descView is TextView) descView.text = nativeData.description

            val ctaView = layout.callToActionView
            if (ctaView is TextView) ctaView.text = nativeData.buttonText

            val mediaContainer = layout.mediaView
            mediaContainer?.let {
                // The container is cleared first so that a previous ad's media view is not kept
                // alongside the new one.
                it.removeAllViews()
                val pangleMediaView = nativeData.mediaView
                val params = pangleMediaView.layoutParams
                // A value of -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the media view sizes
                // itself inside the container.
                params.width = -2
                params.height = -2

                val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                layoutParams.addRule(13)
                it.addView(pangleMediaView, layoutParams)
            }

            // The icon is shown only when the ad has one and the layout has an icon container.
            // Glide loads the URL as a bitmap into a fresh ImageView that fills the container.
            nativeData.icon?.let { imageBean ->
                layout.adIconView?.let {
                    it.removeAllViews()
                    val imageView = ImageView(layout.context)
                    imageView.layoutParams = RelativeLayout.LayoutParams(-1, -1)
                    it.addView(imageView)
                    Glide.with(imageView).asBitmap().load(imageBean.imageUrl).into(imageView)
                }
            }

            // Only views that exist in the layout are collected. The whole layout and the
            // call-to-action view make up the creative list.
            val clickViews = ArrayList<View>()
            layout.callToActionView?.let { clickViews.add(it) }
            layout.adIconView?.let { clickViews.add(it) }
            layout.mediaView?.let { clickViews.add(it) }
            layout.titleView?.let { clickViews.add(it) }
            layout.descView?.let { clickViews.add(it) }

            val creativeViews = ArrayList<View>()
            creativeViews.add(layout)
            layout.callToActionView?.let { creativeViews.add(it) }

            /*
            ref.registerViewForInteraction(
                layout,
                clickViews,
                creativeViews,
                null,
                EncoderConfig(trackerModel, 8)
            )
            */

            group.removeAllViews()
            // The group is emptied so that this ad layout is its only child.
            group.addView(layout, RelativeLayout.LayoutParams(-2, -2).apply { addRule(17) })
            true
        } catch (e: Throwable) {
            // Any failure while binding is logged and returns false. If it happens before
            // group.removeAllViews, the group keeps its old content.
            e.printStackTrace()
            false
        }
    }

    /**
     * Only the ad reference is dropped; placementId keeps its last value.
     */
    override fun destroy() {
        nativeAd = null
    }
}
