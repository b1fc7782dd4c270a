/*
 * Holds one inflated InfoBinding row for the settings list adapter.
 */
package app.settings

import androidx.recyclerview.widget.RecyclerView
import app.binding.InfoBinding

class ItemViewHolder(val binding: InfoBinding) : RecyclerView.ViewHolder(binding.root)
