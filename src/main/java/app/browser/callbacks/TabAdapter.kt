/*
 * Feeds the tab switcher list: position 0 is an ad row and every later position is a tab card
 * bound from a ShotEntry. The card for the entry in selectedItem is raised higher than the others.
 * A thumbnail comes from one of three places: the placeholder bitmap, the entry's in-memory bitmap
 * when the incognito view is shown, or a screenshot file decoded once and cached in the activity's
 * bitmapCache.
 */
package app.browser.callbacks

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.base.BaseAdapter
import app.binding.HeaderBinding2
import app.binding.LinearLayoutBinding
import app.launch.AppScope.dpToPx
import app.screenshot.ShotEntry
import com.ixvoro.quick.browser.R
import java.io.File

class TabAdapter(val activity: SwitchTabActivity2) : BaseAdapter() {

    /**
     * TabSwipeCallback sets this while a card is swiped and clears it when the swipe ends; binding
     * compares each entry against it to choose the elevation.
     */
    var selectedItem: ShotEntry? = null

    override fun getItemViewType(position: Int, item: MutableList<Any?>): Int {
        return if (position == 0) 0 else 1
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val entry = item as ShotEntry?
        if (entry == null || holder !is TabViewHolder) return
        val tabHolder = holder
        tabHolder.item = entry
        val binding = tabHolder.binding
        binding.titleText.setText(entry.title)
        val tabAdapter = tabHolder.adapter
        val isSelected = entry == tabAdapter.selectedItem
        val tabActivity = tabAdapter.activity
        if (isSelected) {
            tabHolder.itemView.elevation = tabActivity.cardRadiusPx
        } else {
            tabHolder.itemView.elevation = 1.dpToPx().toFloat()
        }
        val id = entry.id
        val image = binding.avatarImage
        // Id -5 marks the new-tab placeholder that blankTabInsertion appends; it has no
        // screenshot.
        if (id == -5) {
            image.setImageBitmap(tabActivity.defaultBitmap)
        } else if (tabActivity.isShowingIncognito) {
            image.setImageBitmap(entry.bitmap)
        } else {
            val file = File(entry.getFilePath())
            if (file.exists()) {
                val map = tabActivity.bitmapCache
                val cached = map.get(file.absolutePath)
                // The cache is keyed by absolute path; a failed decode stores null, so the next
                // bind tries to decode the file again.
                if (cached == null) {
                    val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                    map.put(file.absolutePath, bitmap)
                    image.setImageBitmap(bitmap)
                } else {
                    image.setImageBitmap(map.get(file.absolutePath) as Bitmap?)
                }
            } else {
                // A missing file shows the generic page drawable.
                image.setImageResource(R.drawable.ic_takeshot_page)
            }
        }
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val layoutInflater = LayoutInflater.from(context)
            val view = layoutInflater.inflate(R.layout.activity_translation, parent, false)
            // Inflation fails at once, naming the resource, when the layout has no adView child.
            val childView = ViewBindings.findChildViewById<android.view.View>(view, R.id.adView)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.adView))
            val layout = view as LinearLayout
            LinearLayoutBinding(layout, childView, 1)
            return ItemViewHolder(layout)
        }
        val itemView = LayoutInflater.from(context).inflate(R.layout.header_change, parent, false)
        val binding = HeaderBinding2.bind(itemView)
        return TabViewHolder(this, binding)
    }
}
