package app.feed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.binding.SimpleBinding
import app.browser.TypedValue2

class TitleDelegate : AdapterDelegate {

    override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = SimpleBinding.inflate(LayoutInflater.from(context), parent)
        // The layout root must itself be a TextView, or this cast throws.
        return TitleViewHolder(binding.root as TextView)
    }

    /**
     * No text is set, so every title row shows the inflated layout's text.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val view = holder as TitleViewHolder
        val typedValue2 = item as TypedValue2?
    }
}
