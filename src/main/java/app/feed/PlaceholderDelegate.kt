package app.feed

import adapter.AdapterDelegate
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SimpleBinding
import category.CategoryItem
import inflation.InflaterFactory

class PlaceholderDelegate : AdapterDelegate {

    override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = InflaterFactory.obtain(context, "context", parent, "parent", context).inflate(2131558932, parent, false)
        // A null inflation result throws with the message rootView.
        if (view == null) {
            throw NullPointerException("rootView")
        }
        val binding = SimpleBinding(view, 1)
        return CallbackAdapter(view)
    }

    /**
     * Nothing is bound; the cast only checks that the holder type matches this delegate.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, link: Any?) {
        val placeholderHolder = holder as CallbackAdapter
        val item = link as CategoryItem?
    }
}
