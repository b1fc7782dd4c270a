package app.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The loading row of the result pages' news feed (view type 10); it binds nothing.
 */
class AnalysisFrame(view: View) : RecyclerView.ViewHolder(view)
