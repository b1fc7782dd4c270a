/*
 * Creates and binds a panel row for the multi-item adapter. onCreate inflates a layout and checks
 * eight child views in a fixed order. Once all of them exist, it wraps them with the root in a
 * PanelBinding held by an AdViewHolder. onBind reads the row's CategoryItem and shows exactly one
 * of two alternative views, chosen by its useSecondLine flag. Unlike the icon-row delegates, it
 * takes no host and attaches no click actions.
 */
package app.feed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.PanelBinding
import com.google.android.material.imageview.ShapeableImageView
import android.view.LayoutInflater
import com.chad.library.adapter4.BaseMultiItemAdapter
import views.ViewFinder

class DividerDelegate : BaseMultiItemAdapter.OnMultiItemAdapterListener<Any, RecyclerView.ViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(2131558926, parent, false)
        // id holds the child reported when a required view is missing
        var id = 2131362525
        // The lookups are nested so that id always names the child where the chain stopped. A null
        // at any step falls through to the throw at the end instead of building a partial binding.
        val layout = ViewFinder.findView(2131362525, view) as ConstraintLayout?
        if (layout != null) {
            // The inflated root must itself be a ConstraintLayout. If the layout's root has
            // another type, this cast throws ClassCastException rather than the
            // NullPointerException below.
            val root = view as ConstraintLayout
            id = 2131363251
            if ((ViewFinder.findView(2131363251, view) as ShapeableImageView?) != null) {
                id = 2131363272
                if ((ViewFinder.findView(2131363272, view) as ShapeableImageView?) != null) {
                    id = 2131364376
                    val view1 = ViewFinder.findView(2131364376, view)
                    if (view1 != null) {
                        id = 2131364377
                        val view2 = ViewFinder.findView(2131364377, view)
                        if (view2 != null) {
                            id = 2131364378
                            val view3 = ViewFinder.findView(2131364378, view)
                            if (view3 != null) {
                                id = 2131364379
                                val view4 = ViewFinder.findView(2131364379, view)
                                if (view4 != null) {
                                    id = 2131364393
                                    val view5 = ViewFinder.findView(2131364393, view)
                                    if (view5 != null) {
                                        id = 2131364394
                                        val view6 = ViewFinder.findView(2131364394, view)
                                        if (view6 != null) {
                                            // The views go to PanelBinding in the order they were
                                            // found, with the root first and the constant 0 last.
                                            val binding = PanelBinding(root, layout, view1, view2, view3, view4, view5,
                                                view6, 0)
                                            return AdViewHolder(binding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, link: Any?) {
        val adHolder = holder as AdViewHolder
        val item = link as CategoryItem?
        val useSecondLine = if (item != null) item.useSecondLine else false
        adHolder.binding.seventh.visibility = if (useSecondLine) View.VISIBLE else View.GONE
        adHolder.binding.sixth.visibility = if (useSecondLine) View.GONE else View.VISIBLE
    }
}
