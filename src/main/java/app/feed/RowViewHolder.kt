/*
 * Keeps an IconBinding whose root becomes this row's itemView.
 */
package app.feed

import androidx.recyclerview.widget.RecyclerView
import app.binding.IconBinding

class RowViewHolder(val binding: IconBinding) : RecyclerView.ViewHolder(binding.root)
