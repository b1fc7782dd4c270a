/*
 * Shows search engines in a RecyclerView and marks one as selected. The constructor hands the list
 * to the base adapter. createViewHolder inflates a row, finds its icon, layout and name views, and
 * wraps them in an EngineItemBinding inside an EngineViewHolder that keeps a reference back to
 * this adapter. bindViewHolder loads the engine's icon with rounded corners, sets its name, and
 * flags the row selected when the engine equals selectedEngine, which the view holder writes on
 * click.
 */
package app.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.base.BaseAdapter
import app.binding.EngineItemBinding
import app.launch.SearchEngine
import androidx.viewbinding.ViewBindings
import com.ixvoro.quick.browser.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedIconTransform

class EngineAdapter(list: List<SearchEngine>) : BaseAdapter() {
    /**
     * Null until a row is clicked. Rows compare against it with equality, so while it is null no
     * row is marked.
     */
    var selectedEngine: SearchEngine? = null

    init {
        setList(list)
    }

    override fun bindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int, item: Any?) {
        val engine = item as SearchEngine?
        if (engine != null) {
            // A holder of any other type is skipped instead of failing the cast.
            val engineHolder = holder as? EngineViewHolder ?: return
            val vr = engineHolder.binding
            val ivIcon = vr.ivIcon
            Glide.with(ivIcon).load(engine.iconRes).transform(RoundedIconTransform(8)).into(ivIcon)
            vr.tvName.setText(engine.nameRes)
            // Read through the holder's adapter reference, which createViewHolder sets to this
            // adapter.
            val selected = engine == engineHolder.adapter.selectedEngine
            vr.llContainer.isSelected = selected
        }
    }

    override fun createViewHolder(
        context: android.content.Context,
        parent: ViewGroup,
        type: Int
    ): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.browser_vertical_item2, parent, false)
        // Each of the three lookups throws a NullPointerException naming the missing ID, so a row
        // layout without one of these views fails when the row is created, not when it is bound.
        val layoutInfo = (ViewBindings.findChildViewById<View>(view, R.id.icon_iv) as ImageView?
                            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.icon_iv)))
            .let { icon ->
                (ViewBindings.findChildViewById<View>(view, R.id.icon_layout) as LinearLayout?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.icon_layout)))
                    .let { layout ->
                        (ViewBindings.findChildViewById<View>(view, R.id.name_tv) as TextView?
                            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.name_tv)))
                            .let { text ->
                                EngineItemBinding(view as RelativeLayout, icon, layout, text)
                            }
                    }
            }
        return EngineViewHolder(this, layoutInfo)
    }
}
