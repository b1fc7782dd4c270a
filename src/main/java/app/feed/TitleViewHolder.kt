package app.feed

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Title row of NewsAdAdapter: the row is the TextView itself.
 */
class TitleViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
