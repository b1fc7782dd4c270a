package app.feed

import androidx.recyclerview.widget.RecyclerView
import app.binding.HeaderBinding

/**
 * Holder over HeaderBinding; the binding root becomes itemView.
 */
class ConstraintViewHolder(val binding: HeaderBinding) : RecyclerView.ViewHolder(binding.root)
