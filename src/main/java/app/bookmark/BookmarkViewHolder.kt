/*
 * Holds a HeaderBinding, with its root as the item view.
 */
package app.bookmark

import androidx.recyclerview.widget.RecyclerView
import app.binding.HeaderBinding

class BookmarkViewHolder(val binding: HeaderBinding):
    RecyclerView.ViewHolder(binding.root)
