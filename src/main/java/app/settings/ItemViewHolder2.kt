/*
 * Row holder that keeps a CardBinding so binding can reach each view.
 */
package app.settings

import androidx.recyclerview.widget.RecyclerView
import app.binding.CardBinding

class ItemViewHolder2(val binding: CardBinding) : RecyclerView.ViewHolder(binding.root)
