/*
 * Inflates ListItemBinding's main layout for a row and wraps it in a BasicViewHolder. onBind sets
 * no view state; its casts throw if the holder has another class or a non-null item is not a
 * TypedValue2.
 */
package app.feed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import app.binding.ListItemBinding
import app.browser.TypedValue2

class FooterDelegate : BaseMultiItemAdapter.OnMultiItemAdapterListener<Any, RecyclerView.ViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListItemBinding.inflateMain(LayoutInflater.from(context), parent)
        return BasicViewHolder(binding)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val binding = (holder as BasicViewHolder).binding
        val typedValue2 = item as TypedValue2?
    }
}
