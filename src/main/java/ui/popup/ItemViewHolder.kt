/*
 * Holds a CardBinding for one dropdown row, using its root RelativeLayout as the item view.
 */
package ui.popup

import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import app.binding.CardBinding

class ItemViewHolder(val binding: CardBinding) : RecyclerView.ViewHolder(binding.root as RelativeLayout)
