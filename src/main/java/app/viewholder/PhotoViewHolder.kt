package app.viewholder

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A page of the photo viewer; views keeps the child views already looked up, by id. */
class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val views = SparseArray<View>()
}
