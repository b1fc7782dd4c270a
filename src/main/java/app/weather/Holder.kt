package app.weather

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListItemBinding

/** Row holder of the weather screen's daily list. */
class Holder(root: View) : RecyclerView.ViewHolder(root) {
    lateinit var binding: ListItemBinding
}
