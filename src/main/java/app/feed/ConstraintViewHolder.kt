package app.feed

import androidx.recyclerview.widget.RecyclerView
import app.binding.NewsTextBinding

/**
 * Holder over NewsTextBinding (the mid page's text row); the binding root becomes itemView.
 */
class ConstraintViewHolder(val binding: NewsTextBinding) : RecyclerView.ViewHolder(binding.root)
