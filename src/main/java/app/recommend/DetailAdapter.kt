package app.recommend

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.binding.HeaderBinding2
import app.binding.LinearLayoutBinding
import app.binding.ListItemBinding
import app.browser.ConstKind
import app.browser.TypedValue2
import app.launch.getIconResId
import app.shorts.GlideLoadListener
import base.BaseAdapter
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.recommend.RecommendWebsitesActivity
import com.ixvoro.quick.browser.ui.recommend.model.WebSiteDetail
import com.bumptech.glide.b_2
import com.google.android.material.imageview.ShapeableImageView
import navigation.NavigationManager
import random.RandomSelector
import app.util2.StringUtils
import views.ViewFinder

/**
 * View types come straight from each item's type field; onCreateViewHolder and onBindViewHolder
 * must agree on them.
 */
class DetailAdapter(activity: RecommendWebsitesActivity) :
    BaseAdapter() {

    val activity = activity
    var itemHeight = 0

    override fun getItemViewType(p1: Int, items: List<*>): Int {
        return (items.get(p1) as TypedValue2).type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int, item: Any?) {
        val item2 = item as TypedValue2?
        if (item2 == null) {
            return
        } else if (item2 is WebSiteDetail) {
            val website = item2
            val detailHolder = holder as AddWebsiteViewHolder
            val binding = detailHolder.binding
            val detailAdapter = detailHolder.adapter
            // The first two rows after a header (type 1) get no top margin; every later row gets
            // itemSpacingLarge on top.
            if (index >= 1 && (detailAdapter.items.get(index - 1) as TypedValue2).type == 1
            ) {
                val textView = binding.tertiaryText as LinearLayout
                val layoutParams = textView.layoutParams as ViewGroup.MarginLayoutParams
                val sectionSpacing = detailAdapter.activity.itemSpacingSmall
                layoutParams.setMargins(
                    sectionSpacing, 0, sectionSpacing,
                    0
                )
            } else if (index >= 2 && (detailAdapter.items.get(index - 2) as TypedValue2).type == 1
            ) {
                val subtitle = binding.tertiaryText as LinearLayout
                val layoutParams = subtitle.layoutParams as ViewGroup.MarginLayoutParams
                val sectionSpacing = detailAdapter.activity.itemSpacingSmall
                layoutParams.setMargins(
                    sectionSpacing, 0, sectionSpacing,
                    0
                )
            } else {
                val layoutParams = (binding.tertiaryText as LinearLayout).layoutParams as ViewGroup.MarginLayoutParams
                val activity = detailAdapter.activity
                val sectionSpacing = activity.itemSpacingSmall
                layoutParams.setMargins(
                    sectionSpacing, activity.itemSpacingLarge, sectionSpacing,
                    0
                )
            }
            // A random fallback icon is picked on each bind, so it can change when the row is
            // recycled.
            val iconIndex = RandomSelector.random.next(6)
            val iconRes = getIconResId(iconIndex)
            val itemName = website.name
            val primaryText = binding.primaryText as TextView
            if (itemName != null) {
                (binding.secondaryText as TextView).setText(itemName)
                // Only the first character is kept for names longer than one; shorter names are
                // set whole, and the view is hidden either way.
                if (itemName.length > 1) {
                    val subTitle = itemName.substring(0, 1)
                    primaryText.setText(subTitle)
                } else {
                    primaryText.setText(itemName)
                }
            }
            primaryText.visibility = View.GONE
            val badge = binding.badge as ShapeableImageView
            b_2.e(badge).o(website.imageUrl).n(iconRes)
                .B(GlideLoadListener(detailHolder, 8)).G(badge)
            val image = binding.image as AppCompatImageView
            // A site already in custom navigation shows the cancel icon, otherwise the add icon;
            // both paths return here.
            if (NavigationManager.matchesCustomNavigation(website.url)) {
                image.setImageResource(R.drawable.browser_address_item_cancel)
                return
            }
            image.setImageResource(R.drawable.browser_address_item)
            return
        } else if (item2 is AwaitReadyCoroutine) {
            val removedWebsite = item2
            // Items of this kind must arrive with view type 1, or this cast fails.
            val categoryHolder = holder as AnalysisFrame
            val iconRes = getIconResId(RandomSelector.random.next(6))
            val sidebarTitle = removedWebsite.title
            val binding = categoryHolder.binding
            // The label gets the first character of the title and is then hidden, while the full
            // title goes to the badge.
            if (sidebarTitle.length > 1) {
                val sidebarSub = sidebarTitle.substring(0, 1)
                binding.label.setText(sidebarSub)
            } else {
                binding.label.setText(sidebarTitle)
            }
            binding.label.visibility = View.GONE
            val image = binding.image
            b_2.e(image).o(removedWebsite.imageUrl)
                .n(iconRes)
                .B(GlideLoadListener(categoryHolder, 9)).G(image)
            (binding.badge as TextView).setText(sidebarTitle)
        } else if (item2 is ConstKind) {
            // itemHeight is set after the list loads; requestLayout makes an already measured
            // spacer pick up the new height.
            val spacerHolder = holder as SpacerViewHolder
            val params = spacerHolder.binding.view.layoutParams
            params.height = spacerHolder.adapter.itemHeight
            spacerHolder.binding.view.requestLayout()
        }
    }

    // Called to create new views when needed
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType 0 must pair with WebSiteDetail, 1 with AwaitReadyCoroutine, and any other value
        // with ConstKind, or the holder casts in onBindViewHolder throw.
        when (viewType) {
            0 -> {
                // Every child lookup below throws with the resource name if the inflated layout
                // lacks that id.
                val body = StringUtils.inflateView(parent, 2131558967, parent, false)
                val marginId = R.id.container
                val marginParent =
                    ViewFinder.findView(marginId, body) as FrameLayout? ?: throw NullPointerException(
                        "Missing required view with ID: " + body.getResources().getResourceName(marginId)
                    )
                val addId = 2131363153
                val addButton =
                    ViewFinder.findView(addId, body) as AppCompatImageView? ?: throw NullPointerException(
                        "Missing required view with ID: " + body.getResources().getResourceName(addId)
                    )
                val countId = com.google.android.material.R.id.logo
                val count =
                    ViewFinder.findView(countId, body) as ShapeableImageView? ?: throw NullPointerException(
                        "Missing required view with ID: " + body.getResources().getResourceName(countId)
                    )
                val linearId = R.id.settings_contact
                val linearParent =
                    ViewFinder.findView(linearId, body) as LinearLayout? ?: throw NullPointerException(
                        "Missing required view with ID: " + body.getResources().getResourceName(linearId)
                    )
                val labelId = R.id.bottom_sheet_subtitle
                val label =
                    ViewFinder.findView(labelId, body) as TextView? ?: throw NullPointerException(
                        "Missing required view with ID: " + body.getResources().getResourceName(labelId)
                    )
                val countLabelId = 2131364243
                val countLabel =
                    ViewFinder.findView(countLabelId, body) as TextView? ?: throw NullPointerException(
                        "Missing required view with ID: " + body.getResources().getResourceName(countLabelId)
                    )
                return AddWebsiteViewHolder(
                    this,
                    ListItemBinding(
                        body as LinearLayout,
                        marginParent,
                        addButton,
                        count,
                        linearParent,
                        label,
                        countLabel
                    )
                )
            }
            1 -> {
                val cancelLayout =
                    StringUtils.inflateView(parent, R.layout.list_item_shortcut, parent, false)
                val bodyId = R.id.container
                val body =
                    ViewFinder.findView(bodyId, cancelLayout) as FrameLayout? ?: throw NullPointerException(
                        "Missing required view with ID: " + cancelLayout.getResources().getResourceName(bodyId)
                    )
                val imageId = com.google.android.material.R.id.logo
                val image =
                    ViewFinder.findView(imageId, cancelLayout) as ShapeableImageView? ?: throw NullPointerException(
                        "Missing required view with ID: " + cancelLayout.getResources().getResourceName(imageId)
                    )
                val aboutId = R.id.bottom_sheet_subtitle
                val primaryBadge =
                    ViewFinder.findView(aboutId, cancelLayout) as TextView? ?: throw NullPointerException(
                        "Missing required view with ID: " + cancelLayout.getResources().getResourceName(aboutId)
                    )
                val badgeId = 2131364243
                val secondaryBadge =
                    ViewFinder.findView(badgeId, cancelLayout) as TextView? ?: throw NullPointerException(
                        "Missing required view with ID: " + cancelLayout.getResources().getResourceName(badgeId)
                    )
                val bindingView = cancelLayout as LinearLayout
                val headerBinding = HeaderBinding2(
                    bindingView,
                    body,
                    image,
                    primaryBadge,
                    secondaryBadge
                )
                // binding is assigned after construction, so the holder is only complete once this
                // apply block has run.
                return AnalysisFrame(bindingView).apply {
                    binding = headerBinding
                }
            }
            else -> {
                val layout = StringUtils.inflateView(parent, R.layout.list_entry_toolbar, parent, false)
                val iconId = R.id.url_bar_title
                val icon =
                    ViewFinder.findView(iconId, layout) ?: throw NullPointerException(
                        "Missing required view with ID: " + layout.getResources().getResourceName(iconId)
                    )
                // Any view type other than 0 or 1 falls through to the spacer layout.
                return SpacerViewHolder(this, LinearLayoutBinding(layout as LinearLayout, icon, 0))
            }
        }
    }
}
