/*
 * Keeps the CardBinding for binding views; its root becomes the item view.
 */
package app.browser.ui2

import androidx.recyclerview.widget.RecyclerView
import app.binding.CardBinding

class NewsViewHolder(val binding: CardBinding) : RecyclerView.ViewHolder(binding.root)
