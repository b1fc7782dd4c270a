/*
 * Holds a ListItemBinding so a delegate can reach the row's views.
 */
package app.feed

import androidx.recyclerview.widget.RecyclerView
import app.binding.ListItemBinding

class BasicViewHolder(val binding: ListItemBinding) : RecyclerView.ViewHolder(binding.root)
