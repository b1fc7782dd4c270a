/*
 * Builds a list row that hosts one shared view, taken from the adapter's container property.
 * onCreate inflates a RelativeLayout and moves the shared view into it, first detaching it from
 * any other parent, since an Android view can have only one parent. onBind only casts its
 * arguments and changes no view state.
 */
package app.feed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import app.binding.SimpleBinding
import app.browser.TypedValue2

class AdContainerDelegate(private val adapter: NewsAdAdapter) :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<Any, RecyclerView.ViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(2131559234, parent, false)
            ?: throw NullPointerException("rootView")
        val layout = view as RelativeLayout
        val binding = SimpleBinding(layout, layout)
        val holder = AdContainerViewHolder(layout)
        // When container is null the row is returned empty; when the view already sits in this
        // layout nothing is added again.
        val native = adapter.container
        if (native != null) {
            if (native.parent == null) {
                // Full width, with the height wrapping the shared view's content.
                layout.addView(native, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            } else if (native.parent != layout) {
                (native.parent as ViewGroup).removeView(native)
                layout.addView(native, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            }
        }
        return holder
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val delegate = holder as AdContainerViewHolder
        val typed = item as TypedValue2?
    }
}
