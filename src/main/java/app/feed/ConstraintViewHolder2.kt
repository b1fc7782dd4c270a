/*
 * Holds a ListItemBinding; NewsFeedAdapter.showAdAt reads its image view as the ad container.
 */
package app.feed

import androidx.recyclerview.widget.RecyclerView
import app.binding.ListItemBinding

class ConstraintViewHolder2(val binding: ListItemBinding) : RecyclerView.ViewHolder(binding.root)
