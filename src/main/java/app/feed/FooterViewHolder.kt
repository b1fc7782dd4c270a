/*
 * Keeps an IconBinding whose root becomes this RecyclerView row's itemView.
 */
package app.feed

import androidx.recyclerview.widget.RecyclerView
import app.binding.IconBinding

class FooterViewHolder(val binding: IconBinding) : RecyclerView.ViewHolder(binding.root)
