/*
 * Holds the ToolbarBinding so NewsCardDelegate can fill the card's views.
 */
package app.feed

import androidx.recyclerview.widget.RecyclerView
import app.binding.ToolbarBinding

class NewsCardViewHolder(val binding: ToolbarBinding) : RecyclerView.ViewHolder(binding.root)
