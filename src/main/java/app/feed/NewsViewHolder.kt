/*
 * Keeps a PlayerControlsBinding whose root becomes this row's itemView.
 */
package app.feed

import androidx.recyclerview.widget.RecyclerView
import app.binding.PlayerControlsBinding

class NewsViewHolder(val binding: PlayerControlsBinding) : RecyclerView.ViewHolder(binding.root)
