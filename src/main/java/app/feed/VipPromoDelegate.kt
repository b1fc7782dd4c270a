/*
 * Creates and binds a promotion row for the multi-item adapter. onCreate inflates its own layout,
 * requires the same five children as the other icon rows, and wraps the root in an IconBinding
 * held by a FooterViewHolder. In onBind, the icon runs ItemClickAction mode 3, which takes that
 * class's else branch, stores a timestamp under the fallback key and closes the row. A click on
 * the rest of the row runs VipClickAction mode 1, which requests a pinned widget.
 */
package app.feed

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.IconBinding
import app.click.ClickBinder
import android.view.LayoutInflater
import com.chad.library.adapter4.BaseMultiItemAdapter
import views.ViewFinder

class VipPromoDelegate(val host: NewsAdapter) : BaseMultiItemAdapter.OnMultiItemAdapterListener<Any, RecyclerView.ViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(2131558929, parent, false)
        // id holds the child reported when a required view is missing
        var id = 2131363170
        // Each step sets id before searching, so the thrown message names the first missing child.
        // One null ends the whole chain.
        val close = ViewFinder.findView(2131363170, view) as AppCompatImageView?
        if (close != null) {
            id = 2131363200
            if ((ViewFinder.findView(2131363200, view) as AppCompatImageView?) != null) {
                id = 2131364317
                if ((ViewFinder.findView(2131364317, view) as TextView?) != null) {
                    id = 2131364337
                    if ((ViewFinder.findView(2131364337, view) as TextView?) != null) {
                        id = 2131364393
                        val line = ViewFinder.findView(2131364393, view)
                        if (line != null) {
                            val binding = IconBinding(view as ConstraintLayout, close, line, 2)
                            return FooterViewHolder(binding)
                        }
                    }
                }
            }
        }
        // This line is reached only on a failed lookup. getResourceName turns id into a resource
        // name for the exception message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, link: Any?) {
        val footerHolder = holder as FooterViewHolder
        val item = link as CategoryItem?
        val binding = footerHolder.binding
        ClickBinder.setClickAction(ItemClickAction(host, position, 3), binding.icon)
        ClickBinder.setClickAction(VipClickAction(host, 1), binding.root)
    }
}
