/*
 * Builds and binds the history-entry rows of SearchHistoryAdapter (view type 1). onCreate inflates
 * the row and checks four children in order, throwing with the id of the first one that is absent.
 * onBind sets the title at once. It then starts a coroutine on the adapter's scope that runs
 * FaviconLoadJob, which in turn runs ThumbnailLoadJob to draw the icon. The job is stored per
 * holder in loadJobs, so a rebind or a recycle cancels the earlier load.
 */
package app.history.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import app.binding.CardBinding
import app.bookmark.BookmarkFolders
import app.browser.FormState
import app.util2.AppContextHolder
import androidx.viewbinding.ViewBindings
import com.ixvoro.quick.browser.ui.torvibex.bookmark.RandomImageView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class SearchItemDelegate(private val owner: SearchHistoryAdapter): BaseMultiItemAdapter.OnMultiItemAdapterListener<Any, RecyclerView.ViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(2131558912, parent, false)
        // id of the child that was not found, reported below
        var missingId = 2131363239
        // The first child is only checked for presence and is not passed to CardBinding.
        if (ViewBindings.findChildViewById<View>(view, 2131363239) as AppCompatImageView? != null) {
            missingId = 2131363272
            val icon = ViewBindings.findChildViewById<View>(view, 2131363272) as RandomImageView?
            if (icon != null) {
                missingId = 2131364169
                val title = ViewBindings.findChildViewById<View>(view, 2131364169) as TextView?
                if (title != null) {
                    missingId = 2131364385
                    val line = ViewBindings.findChildViewById<View>(view, 2131364385)
                    if (line != null) {
                        val binding = CardBinding(view as ConstraintLayout, icon as RandomImageView, line, title as TextView, 1)
                        return SearchItemViewHolder(binding)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val historyEntry = item as FormState? ?: return
        val binding = (holder as SearchItemViewHolder).binding
        // Titles are cut to 255 characters, and a null or empty title shows a single space.
        if (!historyEntry.title.isNullOrEmpty()) {
            (binding.second as TextView).text = historyEntry.title.take(255)
        } else {
            (binding.second as TextView).text = " "
        }
        val name = historyEntry.name
        val url = historyEntry.url
        // The icon text is the label, else the title's first character, else a space; for example,
        // an empty label with the title "News" gives "N".
        val label = historyEntry.label.ifEmpty { null }
            ?: historyEntry.title.firstOrNull()?.toString()
            ?: " "
        (binding.first as RandomImageView).enableFavicon = true
        // A color of -1 means none is set, so the folder color from BookmarkFolders is used
        // instead.
        val color = if (historyEntry.color != -1) {
            historyEntry.color
        } else {
            BookmarkFolders.getFolderColor(AppContextHolder.getAppContext())
        }
        // Name and url are carried in Ref holders because FaviconLoadJob and ThumbnailLoadJob read
        // them through element.
        val objectRef = Ref.ObjectRef<String>()
        objectRef.element = name
        val objectRef2 = Ref.ObjectRef<String>()
        objectRef2.element = url
        // Runs on the adapter's scope; recycling this holder stops this load.
        owner.loadJobs.put(holder, owner.scope.launch {
            // put returns any job already stored for this holder, and the trailing cancel stops
            // that earlier load when the holder is rebound.
            FaviconLoadJob(objectRef2, binding, objectRef, label, color).run()
        })?.cancel()
    }
}
