/*
 * Creates history list view holders by view type: type 1 gives an ad container row, type 2 a
 * native ad shim wrapped with its slot, and any other type a news card. Ad container and card rows
 * get an ItemViewHolder tied to this adapter, through which they reach the owning activity as
 * newsAdapter.
 */
package app.browser.ui2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardBinding2
import app.binding.ContainerBinding2
import app.binding.DualFrameBinding
import androidx.viewbinding.ViewBindings
import app.base.ListItemAdapter
import app.base.ViewHolderWrapper
import com.ixvoro.quick.browser.R

class NewsAdapter2(val newsAdapter: HistoryBaseActivity) : ListItemAdapter<RecyclerView.ViewHolder, Any?>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {


        return when (viewType) {

            // Adapter type 1 becomes the holder's internal kind 0, while the else branch becomes
            // kind 1.
            1 -> {
                val binding = ContainerBinding2.inflate(LayoutInflater.from(parent.context), parent)
                ItemViewHolder(this@NewsAdapter2, binding)
            }

            2 -> {
                // attachToParent is false because RecyclerView attaches holder views itself.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.native_ad_shim_layout, parent, false)
                // A layout without nativeAdSlot fails at once, naming the missing resource.
                val slot = ViewBindings.findChildViewById<FrameLayout>(view, R.id.nativeAdSlot)
                    ?: throw NullPointerException(
                        buildString {
                            append("Missing required view with ID: ")
                            append(view.resources.getResourceName(R.id.nativeAdSlot))
                        }
                    )
                ViewHolderWrapper(
                    DualFrameBinding(
                        view as FrameLayout,
                        slot
                    ), 4
                )
            }

            else -> {
                val binding = CardBinding2.inflate(LayoutInflater.from(parent.context), parent)
                ItemViewHolder(this@NewsAdapter2, binding)
            }


        }
    }


}
