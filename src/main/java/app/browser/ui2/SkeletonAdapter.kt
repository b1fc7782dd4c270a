/*
 * Adapter for skeleton rows. Every view type inflates the same item_skeleton_loading layout. The
 * root must be a FrameLayout and must contain all eight checked children. Only the root and the v3
 * and v4 views are passed to MultiViewBinding, which is wrapped in a ViewHolderWrapper.
 */
package app.browser.ui2

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import androidx.viewbinding.ViewBindings
import app.base.ListItemAdapter
import app.base.ViewHolderWrapper
import app.binding.MultiViewBinding
import com.ixvoro.quick.browser.R
import com.google.android.material.imageview.ShapeableImageView

class SkeletonAdapter : ListItemAdapter<RecyclerView.ViewHolder, Any?>() {
    /**
     * viewType is ignored. The item is inflated against the parent so it gets layout params, but
     * it is not attached, because RecyclerView adds it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_skeleton_loading, parent, false)
        // id always names the child being checked. For example, if title_text is missing, the
        // check fails with id set to R.id.title_text, and that name appears in the exception.
        var id = R.id.imageView
        if (ViewBindings.findChildViewById<CardView>(inflate, R.id.imageView) != null) {
            id = R.id.favorite
            if (ViewBindings.findChildViewById<CardView>(inflate, R.id.favorite) != null) {
                id = R.id.iv_placeholder
                if (ViewBindings.findChildViewById<ShapeableImageView>(inflate, R.id.iv_placeholder) != null) {
                    id = R.id.name
                    if (ViewBindings.findChildViewById<LinearLayout>(inflate, R.id.name) != null) {
                        id = R.id.title_text
                        if (ViewBindings.findChildViewById<TextView>(inflate, R.id.title_text) != null) {
                            id = R.id.title
                            if (ViewBindings.findChildViewById<ConstraintLayout>(inflate, R.id.title) != null) {
                                id = R.id.v3
                                val v3 = ViewBindings.findChildViewById<View>(inflate, R.id.v3)
                                if (v3 != null) {
                                    id = R.id.v4
                                    val v4 = ViewBindings.findChildViewById<View>(inflate, R.id.v4)
                                    if (v4 != null) {
                                        // The root cast requires the layout's top view to be a
                                        // FrameLayout, or it throws ClassCastException.
                                        return ViewHolderWrapper(
                                            MultiViewBinding(
                                                inflate as FrameLayout,
                                                v3,
                                                v4,
                                                4
                                            ),
                                            5
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required child is missing. getResourceName turns the id into its
        // full resource name for the message.
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(id))
    }
}
