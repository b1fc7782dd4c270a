/*
 * Holds an InfoBinding so onBind reaches the label and divider directly.
 */
package app.history.adapter

import androidx.recyclerview.widget.RecyclerView
import app.binding.InfoBinding

class HistoryItemViewHolder(val binding: InfoBinding): RecyclerView.ViewHolder(binding.root)
