/*
 * Fills a TradPlus native ad into a prebuilt NativeAdLayout2 and places that layout in the given
 * container. createAdLayoutView hands the same adLayout to the base render class, and renderAdView
 * fills it. It puts the media or main image, the icon and the texts into the layout's slots. It
 * then registers those views through the base class's setters and clickViews, and returns the
 * layout's first child group. Since adLayout is a single shared field, every render adds new views
 * into the same layout.
 */
package app.ads3

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.mitavio.sdk.api.nativead.AdIconView
import com.mitavio.sdk.api.nativead.MediaView
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView
import com.tradplus.ads.base.common.TPImageLoader
import com.tradplus.ads.open.nativead.TPNativeAdRender
import app.ads.nativead.NativeAdLayout2

class NativeAdRenderer(
    val container: ViewGroup,
    val adLayout: NativeAdLayout2
) : TPNativeAdRender() {

    override fun createAdLayoutView() = adLayout

    override fun renderAdView(view: TPNativeAdView): ViewGroup? {

        val layout = adLayout
        // Rendering requires the layout's first child to be a ViewGroup. If the layout has no
        // children, or its first child is another kind of view, the method returns null and
        // nothing is added.
        val group: ViewGroup = (if (layout.childCount > 0 && layout.getChildAt(0) is ViewGroup) {
            layout.getChildAt(0) as ViewGroup
        } else {
            null
        }) ?: return null

        val layoutParams1: RelativeLayout.LayoutParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT
            )
        val layoutParams2 = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        // This one params object is shared by the image view and the media wrapper. Both fill the
        // width, wrap their height and are centred.
        val layoutParams3 = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT)

        val iv = ImageView(layout.context)
        val media = MediaView(layout.context)

        iv.layoutParams = layoutParams3
        media.layoutParams = layoutParams3

        // Media sources are tried in order: the SDK's own media view, then a ready drawable, then
        // an image URL. If none is present, the wrapper stays empty but is still attached and
        // registered.
        if (view.mediaView != null) {
            media.addView(view.mediaView)
        } else {
            if (view.mainImage != null) {
                iv.setImageDrawable(view.mainImage)
                media.addView(iv)
            } else if (view.mainImageUrl != null) {
                TPImageLoader.getInstance().loadImage(iv, view.mainImageUrl)
                media.addView(iv)
            }
        }
        // With no media slot in the layout, the wrapper is attached nowhere, yet it is still added
        // to clickViews below.
        layout.mediaView?.addView(media)

        val icon = ImageView(layout.context)
        // The icon follows the same order, drawable before URL. With neither, a blank ImageView is
        // still wrapped, attached and registered.
        if (view.iconImage != null) {
            icon.setImageDrawable(view.iconImage)
        } else if (view.iconImageUrl != null) {
            TPImageLoader.getInstance().loadImage(icon, view.iconImageUrl)
        }
        val iconView = AdIconView(layout.context)
        iconView.addView(icon)
        iconView.layoutParams = layoutParams2

        layout.adIconView?.addView(iconView)

        // Each text slot is filled only when it exists and is a TextView; slots of any other view
        // type are left as they are.
        layout.titleView?.let {
            if (it is TextView) {
                it.text = view.title
            }
        }

        layout.descView?.let {
            if (it is TextView) {
                it.text = view.subTitle
            }
        }

        layout.callToActionView?.let {
            if (it is TextView) {
                it.text = view.callToAction
            }
        }

        // A default "Ad" label is built only when the layout has no flag view of its own. Its size
        // and margins are raw pixels, not dp, and it is pinned to the top of the first child
        // group.
        if (layout.adFlagView == null) {
            val adFlag = TextView(layout.context)
            val params = RelativeLayout.LayoutParams(50, 35)
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            params.setMargins(15, 0, 15, 0)
            adFlag.layoutParams = params
            adFlag.setBackgroundColor(Color.argb(255, 234, 234, 234))
            adFlag.gravity = Gravity.CENTER
            adFlag.text = "Ad"
            adFlag.textSize = 10f
            adFlag.setTextColor(Color.argb(255, 45, 174, 201))
            adFlag.bringToFront()
            group.addView(adFlag)
        }


        // Only the media wrapper goes into clickViews. The image, icon and text views are
        // registered through the setters, each with true.
        clickViews.add(media)
        setImageView(iv, true)
        setIconView(icon, true)
        // The title, description and call-to-action slots are registered only when they are
        // present and are TextViews.
        (layout.titleView as? TextView)?.let { setTitleView(it, true) }
        (layout.descView as? TextView)?.let { setSubTitleView(it, true) }
        (layout.callToActionView as? TextView)?.let {
            setCallToActionView(
                it,
                true
            )
        }

        val containerParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        containerParams.addRule(RelativeLayout.END_OF)
        // The container is cleared, so this layout is the only view it shows afterwards.
        container.removeAllViews()
        container.addView(layout, containerParams)

        // The first child group is returned, not adLayout itself, and it is the group that
        // received the "Ad" label.
        return group
    }
}
