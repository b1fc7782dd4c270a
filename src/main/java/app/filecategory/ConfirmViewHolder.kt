package app.filecategory

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.MultiViewBinding2

/** The files tab row that asks for all-files access; its binding is set by GarbageAdapter. */
class ConfirmViewHolder(root: LinearLayout) : RecyclerView.ViewHolder(root) {
    lateinit var binding: MultiViewBinding2
}
