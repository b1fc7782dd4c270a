/*
 * Wraps a CardBinding, casting its root to ConstraintLayout for the ViewHolder's item view.
 */
package app.history.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardBinding

class SearchItemViewHolder(val binding: CardBinding): RecyclerView.ViewHolder(binding.root as ConstraintLayout)
