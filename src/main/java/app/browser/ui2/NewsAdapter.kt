/*
 * Creates holders for the history list. viewType 1 inflates ContainerBinding2, which becomes a
 * native-ad holder of type 0. Any other viewType inflates CardBinding2, which becomes a news card
 * holder of type 1.
 */
package app.browser.ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseAdapter
import app.binding.CardBinding2
import app.binding.ContainerBinding2

class NewsAdapter(val history: AbstractHistoryActivity) : BaseAdapter() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val binding = ContainerBinding2.inflate(LayoutInflater.from(parent.context), parent)
            return NewsItemHolder(this, binding)
        }
        val binding = CardBinding2.inflate(LayoutInflater.from(parent.context), parent)
        return NewsItemHolder(this, binding)
    }
}
