package app.weather

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardBinding

/** Cell holder of the weather screen's 24-hour list. */
class HourlyHolder(root: View) : RecyclerView.ViewHolder(root) {
    lateinit var binding: CardBinding
}
