package app.adapter

import android.view.View
import app.base.BaseAdapter

/** A tap on the row at position of a BaseAdapter's list. */
fun interface OnItemClickListener {
    fun onItemClick(adapter: BaseAdapter, view: View, position: Int)
}
