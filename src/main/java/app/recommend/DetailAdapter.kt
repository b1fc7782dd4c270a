/*
 * Shows the website list of the recommend screen, which mixes three kinds of row chosen by each
 * item's TypedValue2.type: website entries, group headers and spacer rows. createViewHolder builds
 * the holder for a type, and bindViewHolder checks the item's class to fill that holder, so an
 * item's type and its class must agree. An entry's top spacing depends on its neighbours, and a
 * spacer's height comes from itemHeight, which is read at each bind. Each entry checks
 * NavigationManager to show whether its site is already in the custom navigation list.
 */
package app.recommend

import android.content.Context
import android.view.LayoutInflater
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
import app.base.BaseAdapter
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.recommend.RecommendWebsitesActivity
import com.ixvoro.quick.browser.ui.recommend.model.WebSiteDetail
import com.ixvoro.quick.browser.ui.recommend.model.WebSiteGroup
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import navigation.NavigationManager
import androidx.viewbinding.ViewBindings
import kotlin.random.Random

class DetailAdapter(activity: RecommendWebsitesActivity) :
    BaseAdapter() {

    val activity = activity
    /**
     * Height in pixels given to spacer rows at bind. It stays 0 until RecommendActionHandler sets
     * it to the recycler height minus the space taken by the rows after the last header.
     */
    var itemHeight = 0

    /**
     * Every item must be a TypedValue2, and its type becomes the view type passed to
     * createViewHolder.
     */
    override fun getItemViewType(p1: Int, items: MutableList<Any?>): Int {
        return (items.get(p1) as TypedValue2).type
    }

    /**
     * Branches on the item's class rather than on the view type, then casts the holder to match.
     * Each branch resets the margins, images and visibility it uses, so a recycled holder shows
     * the new item.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, index: Int, item: Any?) {
        // A null item binds nothing and leaves the holder as it was.
        val item2 = item as TypedValue2?
        if (item2 == null) {
            return
        } else if (item2 is WebSiteDetail) {
            val website = item2
            // The adapter is reached through the holder, which keeps the adapter that created it.
            val detailHolder = holder as AddWebsiteViewHolder
            val binding = detailHolder.binding
            val detailAdapter = detailHolder.adapter
            // An entry directly after a header, or two places after one, gets no top margin, and
            // any other entry gets itemSpacingLarge on top. For [group, detail, detail, detail],
            // indexes 1 and 2 sit flush under the header and index 3 gets the gap. The index
            // checks keep the lookups from going below 0.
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
                // The side margins are itemSpacingSmall in every branch, and all four values are
                // set again because holders are recycled.
                val layoutParams = (binding.tertiaryText as LinearLayout).layoutParams as ViewGroup.MarginLayoutParams
                val activity = detailAdapter.activity
                val sectionSpacing = activity.itemSpacingSmall
                layoutParams.setMargins(
                    sectionSpacing, activity.itemSpacingLarge, sectionSpacing,
                    0
                )
            }
            // A random placeholder from six icons is shown until Glide loads imageUrl.
            val iconIndex = Random.nextInt(6)
            val iconRes = getIconResId(iconIndex)
            val itemName = website.name
            val primaryText = binding.primaryText as TextView
            // The full name goes to secondaryText. primaryText gets the first character, or the
            // whole name when it has one character or none, and is then hidden. A null name leaves
            // both texts as they were.
            if (itemName != null) {
                (binding.secondaryText as TextView).setText(itemName)
                if (itemName.length > 1) {
                    val subTitle = itemName.substring(0, 1)
                    primaryText.setText(subTitle)
                } else {
                    primaryText.setText(itemName)
                }
            }
            primaryText.visibility = View.GONE
            val badge = binding.badge as ShapeableImageView
            Glide.with(badge).load(website.imageUrl).placeholder(iconRes)
                .listener(GlideLoadListener(detailHolder, 8)).into(badge)
            val image = binding.image as AppCompatImageView
            // Shows the cancel icon when the site already matches a custom navigation entry and
            // the add icon otherwise. DetailClickHandler kind 0 uses the same check to decide
            // between removing and adding.
            if (NavigationManager.matchesCustomNavigation(website.url)) {
                image.setImageResource(R.drawable.browser_address_item_cancel)
                return
            }
            image.setImageResource(R.drawable.browser_address_item)
            return
        } else if (item2 is WebSiteGroup) {
            val removedWebsite = item2
            // The title is read without a null check because its type is non-null.
            val categoryHolder = holder as GroupHeaderViewHolder
            val iconRes = getIconResId(Random.nextInt(6))
            val sidebarTitle = removedWebsite.title
            val binding = categoryHolder.binding
            // A group is handled like an entry: the first character of its title goes to the
            // hidden titleText, and the full title goes to statusBadge.
            if (sidebarTitle.length > 1) {
                val sidebarSub = sidebarTitle.substring(0, 1)
                binding.titleText.setText(sidebarSub)
            } else {
                binding.titleText.setText(sidebarTitle)
            }
            binding.titleText.visibility = View.GONE
            val image = binding.avatarImage
            Glide.with(image).load(removedWebsite.imageUrl)
                .placeholder(iconRes)
                .listener(GlideLoadListener(categoryHolder, 9)).into(image)
            (binding.statusBadge as TextView).setText(sidebarTitle)
        } else if (item2 is ConstKind) {
            val spacerHolder = holder as SpacerViewHolder
            // The spacer takes the adapter's current itemHeight, and requestLayout applies the
            // changed layout params.
            val params = spacerHolder.binding.view.layoutParams
            params.height = spacerHolder.adapter.itemHeight
            spacerHolder.binding.view.requestLayout()
        }
    }

    // Called to create new views when needed
    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType 0 must pair with WebSiteDetail, 1 with WebSiteGroup, and any other value
        // with ConstKind, or the holder casts in onBindViewHolder throw.
        when (viewType) {
            0 -> {
                // The root and six children are passed to ListItemBinding in the order of its
                // constructor, and each lookup throws NullPointerException naming the missing ID's
                // resource.
                val body = LayoutInflater.from(parent.context).inflate(2131558967, parent, false)
                val marginId = R.id.container
                val marginParent =
                    ViewBindings.findChildViewById<View>(body, marginId) as FrameLayout? ?: throw NullPointerException(
                        "Missing required view with ID: " + body.getResources().getResourceName(marginId)
                    )
                val addId = 2131363153
                val addButton =
                    ViewBindings.findChildViewById<View>(body, addId) as AppCompatImageView? ?: throw NullPointerException(
                        "Missing required view with ID: " + body.getResources().getResourceName(addId)
                    )
                val countId = R.id.logo
                val count =
                    ViewBindings.findChildViewById<View>(body, countId) as ShapeableImageView? ?: throw NullPointerException(
                        "Missing required view with ID: " + body.getResources().getResourceName(countId)
                    )
                val linearId = R.id.settings_contact
                val linearParent =
                    ViewBindings.findChildViewById<View>(body, linearId) as LinearLayout? ?: throw NullPointerException(
                        "Missing required view with ID: " + body.getResources().getResourceName(linearId)
                    )
                val labelId = R.id.bottom_sheet_subtitle
                val label =
                    ViewBindings.findChildViewById<View>(body, labelId) as TextView? ?: throw NullPointerException(
                        "Missing required view with ID: " + body.getResources().getResourceName(labelId)
                    )
                val countLabelId = 2131364243
                val countLabel =
                    ViewBindings.findChildViewById<View>(body, countLabelId) as TextView? ?: throw NullPointerException(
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
                    LayoutInflater.from(parent.context).inflate(R.layout.list_item_shortcut, parent, false)
                val bodyId = R.id.container
                val body =
                    ViewBindings.findChildViewById<View>(cancelLayout, bodyId) as FrameLayout? ?: throw NullPointerException(
                        "Missing required view with ID: " + cancelLayout.getResources().getResourceName(bodyId)
                    )
                val imageId = R.id.logo
                val image =
                    ViewBindings.findChildViewById<View>(cancelLayout, imageId) as ShapeableImageView? ?: throw NullPointerException(
                        "Missing required view with ID: " + cancelLayout.getResources().getResourceName(imageId)
                    )
                val aboutId = R.id.bottom_sheet_subtitle
                val primaryBadge =
                    ViewBindings.findChildViewById<View>(cancelLayout, aboutId) as TextView? ?: throw NullPointerException(
                        "Missing required view with ID: " + cancelLayout.getResources().getResourceName(aboutId)
                    )
                val badgeId = 2131364243
                val secondaryBadge =
                    ViewBindings.findChildViewById<View>(cancelLayout, badgeId) as TextView? ?: throw NullPointerException(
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
                // GroupHeaderViewHolder is constructed with only the root view, so its binding is
                // assigned right after construction, before any bind reads it.
                return GroupHeaderViewHolder(bindingView).apply {
                    binding = headerBinding
                }
            }
            else -> {
                // Any view type other than 0 and 1 builds a spacer row from list_entry_toolbar.
                // Its url_bar_title child may be any kind of View.
                val layout = LayoutInflater.from(parent.context).inflate(R.layout.list_entry_toolbar, parent, false)
                val iconId = R.id.url_bar_title
                val icon =
                    ViewBindings.findChildViewById<View>(layout, iconId) ?: throw NullPointerException(
                        "Missing required view with ID: " + layout.getResources().getResourceName(iconId)
                    )
                return SpacerViewHolder(this, LinearLayoutBinding(layout as LinearLayout, icon, 0))
            }
        }
    }
}
