package app.bookmark

import androidx.recyclerview.widget.RecyclerView

/** Scroll watcher of the bookmarks list: runs action (hiding the keyboard) when a drag starts. */
class CleanupTasks(private val action: () -> Unit) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) action()
    }
}
