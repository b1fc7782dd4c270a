package app.feed

import androidx.recyclerview.widget.RecyclerView
import app.binding.ToolbarBinding

/**
 * Holds ToolbarBinding for NewsItemDelegate2, the same layout that NewsCardViewHolder wraps.
 */
class NewsItemViewHolder(val binding: ToolbarBinding) : RecyclerView.ViewHolder(binding.root)
