package app.feed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SimpleBinding
import delegate.AdapterDelegate

class TextItemDelegate : AdapterDelegate {

    override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        // Only the inflated root is kept; the holder stores no binding.
        return TextViewHolder(SimpleBinding.inflate(LayoutInflater.from(context), parent).root)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        // Binding does nothing beyond this cast, which throws for other holder types.
        holder as TextViewHolder
    }
}
