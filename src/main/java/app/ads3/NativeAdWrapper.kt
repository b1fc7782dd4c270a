/*
 * Holds a Google native ad and renders it into a caller-supplied layout. reportEvent reads a price
 * and placement from the incoming state map and launches a load coroutine on the main thread,
 * which is given this wrapper. showBanner wraps the layout's title, body, action, media, icon and
 * flag views in a new NativeAdView, binds nativeAd and swaps the result into the container.
 * destroy releases the view and the ad and clears nativeAd, after which showBanner returns false.
 */
package app.ads3

import app.ads.nativead.NativeAdLayout2
import app.helper.AppUtils
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

class NativeAdWrapper(listener: Any?, config: Int) : BaseAdAdapter(listener, config) {

    @JvmField var nativeAdView: NativeAdView? = null
    /**
     * Taken from the state map's "ph0t" entry; empty when that entry is missing or is not a
     * String.
     */
    @JvmField var placementId = ""

    // 原生广告对象
    @JvmField var nativeAd: NativeAd? = null
    @JvmField var adUnitId: String? = null

    // 广告真实价格
    @JvmField var priceValue = 0.0
    @JvmField var priceText = ""
    @JvmField var ecpm = 0.0

    override fun reportEvent(data: String?, state: HashMap<*, *>) {
        try {
            priceText = state["YmrJwjKc"].toString()
            if (priceText.isNotEmpty()) {
                // Divides by 100: a stored "1250" gives priceValue 12.5.
                priceValue = priceText.toDouble() / 100
            }

        } catch (th: Throwable) {
            th.printStackTrace()
        }
        placementId = state["ph0t"] as? String ?: ""
        val context = AppUtils.getAppContext()
        if (context != null) {
            // GlobalScope ties the load to no caller scope; without an application context the
            // failure is reported as -10008 instead.
            GlobalScope.launch(Dispatchers.Main,
                block = NativeAdLoadCoroutine(data, this@NativeAdWrapper, context, null) as suspend CoroutineScope.() -> Unit)
        } else {
            onAdErrorEvent(-10008, "ERROR_LOAD_NULL")
        }
    }

    override fun loadAd() {}

    override fun showBanner(container: ViewGroup, nativeAdLayout: NativeAdLayout2): Boolean {
        // Returns false without touching any view when no ad is loaded.
        nativeAd?.let {
            try {
                // A view can have only one parent, so the layout is detached here before it is
                // added under the new NativeAdView.
                val parent = nativeAdLayout.parent
                if (parent is ViewGroup) {
                    parent.removeView(nativeAdLayout)
                }
                container.visibility = View.VISIBLE
                nativeAdLayout.visibility = View.VISIBLE
                // 添加原生广告控件

                val appContext = AppUtils.getAppContext()

                nativeAdView = NativeAdView(appContext ?: nativeAdLayout.context)

                // 添加标题
                val title = nativeAdLayout.titleView
                // Asset views are registered with the NativeAdView even when they are not
                // TextViews; only TextViews get the ad's text.
                if (title != null) {
                    if (title is TextView) {
                        title.text = it.headline
                    }
                    nativeAdView?.headlineView = title
                }

                // 添加文本描述
                val text = nativeAdLayout.descView
                if (text != null) {
                    if (text is TextView) {
                        text.text = it.body
                    }
                    nativeAdView?.bodyView = text
                }

                // 添加链接方法
                val action = nativeAdLayout.callToActionView
                if (action != null) {
                    if (action is TextView) {
                        action.text = it.callToAction
                    }
                    nativeAdView?.callToActionView = action
                }


                val mediaView = nativeAdLayout.mediaView
                if (mediaView != null) {
                    // Old children are cleared so repeated calls don't stack MediaViews.
                    mediaView.removeAllViews()
                    val v = MediaView(nativeAdLayout.context)

                    mediaView.addView(v)
                    val layoutParams = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                    v.layoutParams = layoutParams
                    nativeAdView?.mediaView = v

                }
                // 添加icon
                val iconView = nativeAdLayout.adIconView
                if (iconView != null) {
                    iconView.removeAllViews()
                    val v = ImageView(nativeAdLayout.context)
                    iconView.addView(v)
                    // addView has already given the ImageView default layout params, so they are
                    // non-null here and are stretched to fill the icon container.
                    val layoutParams = v.layoutParams
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    val icon = it.icon
                    if (icon != null && icon.drawable != null) {
                        v.setImageDrawable(icon.drawable)
                    }
                    nativeAdView?.iconView = v
                }

                // 添加标识
                val adFlagView = nativeAdLayout.adFlagView
                if (adFlagView != null) {
                    nativeAdView?.advertiserView = adFlagView
                } else {
                    // With no flag view in the layout, a grey "Ad" label of 50 by 35 pixels is
                    // built in code and added on top of the layout.
                    val flag = TextView(nativeAdLayout.context)
                    val params = RelativeLayout.LayoutParams(50, 35)
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    params.setMargins(15, 0, 15, 0)
                    flag.layoutParams = params
                    flag.setBackgroundColor(Color.argb(255, 234, 234, 234))
                    flag.gravity = Gravity.CENTER
                    flag.text = "Ad"
                    flag.textSize = 10f
                    flag.setTextColor(Color.argb(255, 45, 174, 201))
                    nativeAdView?.advertiserView = flag
                    flag.bringToFront()
                    nativeAdLayout.addView(flag)
                }

                // Bound only after every asset view has been assigned.
                nativeAdView?.setNativeAd(it)

                nativeAdView?.adChoicesView?.bringToFront()


                val mLayoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                mLayoutParams.addRule(RelativeLayout.END_OF)
                // The layout becomes the child of the NativeAdView, which then replaces all of the
                // container's views.
                nativeAdView?.addView(nativeAdLayout, mLayoutParams)

                container.removeAllViews()
                container.addView(
                    nativeAdView,
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        addRule(RelativeLayout.END_OF)
                    })
                return true
            } catch (th: Throwable) {
                th.printStackTrace()
                return false
            }
        }
        return false
    }

    override fun destroy() {
        // Clearing nativeAd makes later showBanner calls return false.
        nativeAdView?.destroy()
        nativeAd?.destroy()
        nativeAd = null
    }

    override fun isReady(): Boolean {
        return nativeAd == null
    }
}
