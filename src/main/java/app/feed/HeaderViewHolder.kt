/*
 * Keeps an IconBinding whose root serves as this header row's itemView.
 */
package app.feed

import androidx.recyclerview.widget.RecyclerView
import app.binding.IconBinding

class HeaderViewHolder(val binding: IconBinding) : RecyclerView.ViewHolder(binding.root)
