package app.feed

import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Row of NewsAdAdapter that hosts the adapter's shared container view.
 */
class AdContainerViewHolder(val layout: RelativeLayout) : RecyclerView.ViewHolder(layout)
