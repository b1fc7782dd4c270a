/*
 * Fills the category rows of the recommend screen and builds their holders. createViewHolder
 * inflates home_top_nav_item into a HeaderBinding, and bindViewHolder writes a category's name,
 * image and selection state into it. selectedId is shared state: it is set from outside, and each
 * bind compares it with the row's category id to mark the title and divider as selected.
 */
package app.recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.HeaderBinding
import app.launch.getIconResId
import app.shorts.GlideLoadListener
import app.base.BaseAdapter
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.recommend.RecommendWebsitesActivity
import com.ixvoro.quick.browser.ui.recommend.model.WebSiteCategory
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import androidx.viewbinding.ViewBindings
import kotlin.random.Random

class CategoryAdapter(activity: RecommendWebsitesActivity) :
    BaseAdapter() {

    val activity = activity
    /**
     * Id of the selected category. It is 0 until it is set, and null category ids are compared as
     * 0, so a category with a null id counts as selected in that state.
     */
    var selectedId = 0L

    /**
     * The selection state is read at bind time, so a change to selectedId only shows on rows that
     * are bound again.
     */
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, index: Int, item: Any?) {
        val category = item as WebSiteCategory?
        if (category != null) {
            val holder = viewHolder as CategoryViewHolder
            val binding = holder.binding
            binding.title.setText(category.name)
            // The placeholder icon is picked at random from six, so the same row can show a
            // different placeholder each time it is bound.
            val iconIndex = Random.nextInt(6)
            val iconRes = getIconResId(iconIndex)
            val categoryName = category.name?.substring(0)
            val subtitle = binding.subtitle as TextView
            subtitle.setText(categoryName)
            // The subtitle gets a copy of the name but is always hidden.
            subtitle.visibility = View.GONE
            val action = binding.action as ShapeableImageView
            Glide.with(action).load(category.imageUrl).placeholder(iconRes)
                .listener(GlideLoadListener(holder, 7)).into(action)
            val adapter = holder.adapter
            val categoryId = adapter.selectedId
            val itemId = category.id ?: 0L
            val titleView = binding.title
            val divider = binding.divider as LinearLayout
            // Both branches set both flags because a recycled holder keeps the selection state of
            // the item it showed before.
            if (categoryId == itemId) {
                divider.isSelected = true
                titleView.isSelected = true
            } else {
                divider.isSelected = false
                titleView.isSelected = false
            }
            val activity = adapter.activity
            // Only the first row gets a leading margin of sectionSpacing, and every row gets
            // itemSpacingMedium on its right. Both branches set all four margins for the same
            // recycling reason.
            if (index == 0) {
                val params = divider.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(activity.sectionSpacing, 0, activity.itemSpacingMedium, 0)
            } else {
                val params = divider.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(0, 0, activity.itemSpacingMedium, 0)
            }
        }
    }

    /**
     * The view type argument is ignored, and every holder is a CategoryViewHolder.
     */
    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        arg2: Int
    ): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.home_top_nav_item, parent, false)
        val containerId = R.id.container
        // Each child lookup throws NullPointerException with the resource name of the missing ID,
        // so a layout without these children fails as soon as the holder is created.
        val container = ViewBindings.findChildViewById<View>(rootView, containerId) as FrameLayout? ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.getResources().getResourceName(containerId)
        )
        val logoId = R.id.logo
        val logo = ViewBindings.findChildViewById<View>(rootView, logoId) as ShapeableImageView? ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.getResources().getResourceName(logoId)
        )
        val contactId = R.id.settings_contact
        val contact = ViewBindings.findChildViewById<View>(rootView, contactId) as LinearLayout? ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.getResources().getResourceName(contactId)
        )
        val saLeftId = R.id.bottom_sheet_title
        val titleView = ViewBindings.findChildViewById<View>(rootView, saLeftId) as TextView? ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.getResources().getResourceName(saLeftId)
        )
        val saRightId = R.id.bottom_sheet_subtitle
        val subtitle = ViewBindings.findChildViewById<View>(rootView, saRightId) as TextView? ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.getResources().getResourceName(saRightId)
        )
        val root = rootView as LinearLayout
        return CategoryViewHolder(
            this, HeaderBinding(root, container, logo, contact, titleView, subtitle, 5)
        )
    }
}
