/*
 * Keeps a PanelBinding whose root becomes this RecyclerView row's itemView.
 */
package app.feed

import androidx.recyclerview.widget.RecyclerView
import app.binding.PanelBinding

class AdViewHolder(val binding: PanelBinding) : RecyclerView.ViewHolder(binding.root)
