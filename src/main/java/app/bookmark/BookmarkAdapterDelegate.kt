/*
 * Supplies view creation and binding for the bookmark list's single row type. onCreate inflates
 * the row layout and throws a NullPointerException naming the resource when a required child view
 * is absent. onBind fills that binding from a BookmarkItem. Folder rows get a static drawable, and
 * other rows start a favicon coroutine in the adapter's shared scope. Each coroutine is tracked
 * per holder in loadJobs so a later bind or a recycle can cancel it. Checkbox and action
 * visibility follow the adapter's selectionMode flag.
 */
package app.bookmark

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import app.binding.HeaderBinding
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.torvibex.bookmark.RandomImageView
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch

class BookmarkAdapterDelegate(val listAdapter: BookmarkListAdapter): BaseMultiItemAdapter.OnMultiItemAdapterListener<BookmarkItem, RecyclerView.ViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = LayoutInflater.from(context)
            .inflate(R.layout.item_bookmark, parent, false)
        // Only the presence of cl_content is checked; the result is discarded. The binding is
        // built from the root view, and that cast throws ClassCastException if the root is not a
        // ConstraintLayout.
        item.findViewById<ConstraintLayout>(R.id.cl_content)
            ?: throw NullPointerException("Missing required view with ID: ${item.resources.getResourceName(R.id.cl_content)}")
        return BookmarkViewHolder(
            binding = HeaderBinding(
                item as ConstraintLayout,
                item.findViewById<AppCompatImageView>(R.id.iv_cb) ?: throw NullPointerException("Missing required view with ID: ${item.resources.getResourceName(R.id.iv_cb)}"),
                item.findViewById<AppCompatImageView>(R.id.iv_more) ?: throw NullPointerException("Missing required view with ID: ${item.resources.getResourceName(R.id.iv_more)}"),
                item.findViewById<View>(R.id.v_line) ?: throw NullPointerException("Missing required view with ID: ${item.resources.getResourceName(R.id.v_line)}"),
                item.findViewById<TextView>(R.id.tv_title) ?: throw NullPointerException("Missing required view with ID: ${item.resources.getResourceName(R.id.tv_title)}"),
                item.findViewById<RandomImageView>(R.id.iv_start) ?: throw NullPointerException("Missing required view with ID: ${item.resources.getResourceName(R.id.iv_start)}"),
                0
            )
        )
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: BookmarkItem?) {

        holder as BookmarkViewHolder
        // A null item returns before any view is touched, so the holder keeps whatever it showed
        // for its previous row.
        val updatedItem = item ?: return
        val rawData = updatedItem.bookmark

        holder.binding.apply {
            val favicon = subtitle as RandomImageView

            when (rawData.type) {

                ItemType.FOLDER -> {
                    favicon.enableFavicon = false
                    // Clearing cancels any Glide request still aimed at this view, so a favicon
                    // load started for an earlier row cannot land on top of the folder icon.
                    Glide.with(favicon.context).clear(favicon)
                    favicon.setImageResource(R.drawable.ic_folder)
                }
                else -> {
                    // The position is read now, at bind time; LoadFaviconJob skips the load when
                    // it is -1 (RecyclerView.NO_POSITION).
                    val bindingAdapterPosition = holder.bindingAdapterPosition
                    // HashMap.put returns the job previously stored for this holder, so the
                    // trailing cancel stops an unfinished load from an earlier bind when the view
                    // is rebound.
                    favicon.enableFavicon = true
                    // The job runs in the adapter's shared scope; onViewRecycled cancels this
                    // holder's job, and the scope stays usable.
                    listAdapter.loadJobs.put(holder, listAdapter.scope.launch {
                        LoadFaviconJob(bindingAdapterPosition, rawData, favicon)
                    })?.cancel()
                }
            }
            // In selection mode the checkbox shows and the action is hidden; outside it the
            // reverse holds.
            icon.isVisible = listAdapter.selectionMode
            icon.isSelected = updatedItem.isSelected
            action.isGone = listAdapter.selectionMode
            title.text = rawData.name
        }
    }
}
