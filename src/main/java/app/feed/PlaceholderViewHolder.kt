package app.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The placeholder row of the result pages' news feed (view type 9); it binds nothing.
 */
class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)
