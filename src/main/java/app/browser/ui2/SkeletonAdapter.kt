package app.browser.ui2

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ListAdapterBase
import app.adapter.ViewHolderWrapper
import app.binding.MultiViewBinding
import app.util.ViewInflater
import app.views.ViewFinder
import com.ixvoro.quick.browser.R
import com.google.android.material.imageview.ShapeableImageView

/**
 * Builds every row from the skeleton loading layout, whatever the viewType.
 */
class SkeletonAdapter : ListAdapterBase() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = ViewInflater.inflate(parent, R.layout.item_skeleton_loading, parent, false)
        // id follows the lookup in progress, so the exception names the first required view that
        // is missing.
        var id = R.id.imageView
        if ((ViewFinder.find(R.id.imageView, inflate) as CardView?) != null) {
            id = R.id.favorite
            if ((ViewFinder.find(R.id.favorite, inflate) as CardView?) != null) {
                id = R.id.iv_placeholder
                if ((ViewFinder.find(R.id.iv_placeholder, inflate) as ShapeableImageView?) != null) {
                    id = R.id.name
                    // These views are required to exist, but only v3 and v4 are kept in the
                    // binding.
                    if ((ViewFinder.find(R.id.name, inflate) as LinearLayout?) != null) {
                        id = R.id.title_text
                        if ((ViewFinder.find(R.id.title_text, inflate) as TextView?) != null) {
                            id = R.id.title
                            if ((ViewFinder.find(R.id.title, inflate) as ConstraintLayout?) != null) {
                                id = R.id.v3
                                val v3 = ViewFinder.find(R.id.v3, inflate)
                                if (v3 != null) {
                                    id = R.id.v4
                                    val v4 = ViewFinder.find(R.id.v4, inflate)
                                    if (v4 != null) {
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
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(id))
    }
}
