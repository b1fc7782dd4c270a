/*
 * Keeps a PanelBinding whose root serves as this grid row's itemView.
 */
package app.feed

import androidx.recyclerview.widget.RecyclerView
import app.binding.PanelBinding

class GridViewHolder(val binding: PanelBinding) : RecyclerView.ViewHolder(binding.root)
