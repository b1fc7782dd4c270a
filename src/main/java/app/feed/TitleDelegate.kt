/*
 * Inflates SimpleBinding's layout, whose root must be a TextView, and wraps that TextView in a
 * TitleViewHolder. onBind sets no text, and its casts throw if the holder or a non-null item has
 * another type.
 */
package app.feed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import app.binding.SimpleBinding
import app.browser.TypedValue2

class TitleDelegate : BaseMultiItemAdapter.OnMultiItemAdapterListener<Any, RecyclerView.ViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = SimpleBinding.inflate(LayoutInflater.from(context), parent)
        return TitleViewHolder(binding.root as TextView)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val view = holder as TitleViewHolder
        val typedValue2 = item as TypedValue2?
    }
}
