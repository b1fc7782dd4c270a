/*
 * Turns many click and bind actions into one function object: kind picks the behaviour, first and
 * second are fixed when the object is built, and argument is whatever the caller passes on each
 * call. Each branch casts first, second and sometimes argument to the types that kind expects, so
 * pairing a kind with other objects fails with a ClassCastException when invoked. Kind 6 binds a
 * news row and attaches a new ClickAction of kind 7 to that row, so one instance creates another.
 * Any kind not matched by 0 to 12 falls to the search-engine selection branch.
 */
package app.download.adapter

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsReporter
/*
import app.binding.GarbageBinding
*/
import app.binding.ItemBinding
import app.binding.ListItemBinding2
import app.browser.News
import app.browser.ui2.AbstractHistoryActivity
import app.browser.ui2.AbstractNewsActivity2
import app.browser.ui2.EditDialogFragment
import app.browser.ui2.HistoryBaseActivity
import app.browser.ui2.NewsListFragment
import app.click.ClickBinder
import app.format.DateFormats
import app.task.ItemActionListener
import app.feed.NewsAdapter
import app.filecategory.FileItemHolder
import app.filecategory.FileItemViewHolder
import app.filecategory.FileListAdapter
import app.filecategory.GarbageAdapter
import app.filecategory.MediaGridAdapter
import app.filecategory.MediaViewHolder
import app.file.opener.FileOpener
import app.launch.showToastFromResource
import app.navigation.Navigator
import app.recommend.AddWebsiteViewHolder
import app.recommend.DetailAdapter
import app.search.EngineAdapter
import app.search.EngineViewHolder
import app.launch.SearchEngine
import app.tasks.FileNameUtils
import com.ixvoro.quick.browser.R
// import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity
import com.bumptech.glide.Glide
import dialogs.DownloadDialog as DownloadTipsDialog
import file.type.FileInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class ClickAction(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?) {
        // Values outside 0..12, negative ones included, all reach the else branch.
        when (kind) {
            0 -> {
                val item = first as ListItemBinding2
                // The name sits in a Ref holder so the listener below receives the same mutable
                // reference, not a copy of the string.
                val nameHolder = Ref.ObjectRef<String>()
                val simpleName = item.timeText.text.toString()
                nameHolder.element = simpleName
                // With an empty extension the whole name is used as the editable part.
                val extIndex = FileNameUtils.getSuffix(simpleName)
                // Cuts the extension and the character just before it. For "clip.mp4" with
                // extension "mp4", lastIndexOf gives 5, so substring(0, 4) is "clip".
                val name =
                    if (extIndex.isNotEmpty()) nameHolder.element.substring(
                        0,
                        nameHolder.element.lastIndexOf(extIndex) - 1
                    ) else nameHolder.element
                val dialog = second as DownloadTipsDialog
                // A dialog no longer attached to an activity returns here and shows nothing.
                val activity = dialog.activity ?: return
                val renameDialog = RenameDialog()
                // Differs from kind 1 only in the dialog type, the listener's trailing number (5
                // here, 7 there) and the "rename" fragment tag.
                renameDialog.setEditParams(name, ItemActionListener(extIndex, nameHolder, dialog, 5) as (String) -> Unit)
                renameDialog.show(activity.supportFragmentManager, "rename")
            }

            // Same rename flow as kind 0, started from a DownloadDetailDialog instead.
            1 -> {
                val item = first as ListItemBinding2
                val nameHolder = Ref.ObjectRef<String>()
                val simpleName = item.timeText.text.toString()
                nameHolder.element = simpleName
                val extIndex = FileNameUtils.getSuffix(simpleName)
                val name =
                    if (extIndex.isNotEmpty()) nameHolder.element.substring(
                        0,
                        nameHolder.element.lastIndexOf(extIndex) - 1
                    ) else nameHolder.element
                val dialog = second as DownloadDetailDialog
                val activity = dialog.activity ?: return
                val renameDialog = RenameDialog()
                renameDialog.setEditParams(name, ItemActionListener(extIndex, nameHolder, dialog, 7) as (String) -> Unit)
                renameDialog.show(activity.supportFragmentManager)
            }

            2 -> {
                val adapter = first as FileListAdapter
                // The holder's layout position at click time picks the item from the adapter's
                // list.
                val position = (second as FileItemViewHolder).layoutPosition
                // Opens with a null bundle, whereas kinds 3 and 4 pass a bundle carrying KEY_TAG.
                FileOpener.open(adapter.context, adapter.items[position] as FileInfo, null)
            }

            3 -> {
                val adapter = first as MediaGridAdapter
                val position = (second as MediaViewHolder).layoutPosition
                val context = adapter.context
                val info = adapter.items[position] as FileInfo
                // ArrayList(...) copies the adapter's items, so the opener gets the whole list as
                // it stands now, independent of later adapter changes.
                val items = ArrayList(adapter.items) as ArrayList<FileInfo>
                // KEY_TAG is "TAG_CATEGORY" here and "TAG_FILES" in kind 4.
                val bundle = Bundle().apply { putString("KEY_TAG", "TAG_CATEGORY") }
                FileOpener.openMedia(context, info, items, bundle)
            }

            4 -> {
                val adapter = first as GarbageAdapter
                val position = (second as FileItemHolder).layoutPosition
                val context = adapter.context
                val info = adapter.items[position] as FileInfo
                val bundle = Bundle().apply { putString("KEY_TAG", "TAG_FILES") }
                FileOpener.open(context, info, bundle)
            }

            5 -> {
                // Out until the cleaner screen (GarbageActivity, GarbageBinding) is in the build:
                /*
                (first as GarbageBinding).button.setEnabled(false)
                val activity = second as GarbageActivity
                // The clean runs in the activity's lifecycle scope and is cancelled with it.
                activity.lifecycleScope.launch {
                    activity.startClean()
                }
                */
            }

            // A bind step rather than a click: argument is the News for this row, and null hides
            // the row.
            6 -> {
                val item = first as ItemBinding
                val news = argument as News?
                if (news != null) {
                    item.headline.setText(news.headline)
                    val fragment = second as NewsListFragment
                    // the view model is obtained before the date is formatted
                    fragment.viewModel
                    var date = news.date
                    if (!date.isNullOrEmpty()) {
                        // Reformats "MM-dd" dates, e.g. "03-15" becomes "03/15"; a null or empty
                        // date, or a null parse result, leaves the string as it was.
                        val parsed = DateFormats.create("MM-dd").parse(date)
                        if (parsed != null) {
                            date = DateFormats.create("MM/dd").format(parsed)
                        }
                    }
                    item.date.setText(date)
                    val image = item.image
                    Glide.with(image)
                        .load(news.orgImgPath)
                        .placeholder(R.drawable.lt_widget_place_holder)
                        .into(image)
                    // The row's click gets kind 7 with the fragment and this news, so tapping
                    // opens that item's history detail.
                    ClickBinder.bindClick(ClickAction(7, second, news), item.root)
                    // Visibility is set on every bind because a recycled row may have been hidden
                    // by an earlier null item.
                    item.root.setVisibility(View.VISIBLE)
                } else {
                    item.root.setVisibility(View.GONE)
                }
            }

            7 -> {
                val fragment = first as NewsListFragment
                val news = second as News
                // requireActivity throws if the fragment is not attached when the click arrives.
                Navigator.openHistoryDetail(fragment.requireActivity(), news.newsId)
            }

            8 -> {
                val activity = first as AbstractNewsActivity2
                val adapter = second as NewsAdapter
                // argument may be null and is handed on unchanged.
                val news = argument as News?
                activity.openNews(adapter, news, true)
            }

            // second is the clicked view; its id decides the action.
            9 -> {
                val id = (second as View).id
                val activity = first as EditDialogFragment
                // Cancel and close only dismiss; cl_item0 dismisses and shows a toast; any other
                // id does nothing.
                if (id != R.id.btn_cancel && id != R.id.edit_close) {
                    if (id == R.id.cl_item0) {
                        activity.hideKeyboardAndDismiss()
                        showToastFromResource(R.string.announcement_string)
                    }
                } else {
                    activity.hideKeyboardAndDismiss()
                }
            }

            10 -> {
                val activity = first as HistoryBaseActivity
                val news = second as News
                val id = news.newsId
                Navigator.openHistoryDetail(activity, id)
                // Unlike kind 11, this closes the current history screen after opening the detail.
                activity.finish()
            }

            11 -> {
                val activity = first as AbstractHistoryActivity
                val news = second as News
                val id = news.newsId
                Navigator.openHistoryDetail(activity, id)
            }

            12 -> {
                val fragment = first as DetailAdapter
                val holder = second as AddWebsiteViewHolder
                // argument must be a non-null Boolean; true logs the event, and the row is
                // refreshed either way.
                if (argument as Boolean) {
                    AnalyticsReporter.logEvent("Kib_webstore_add")
                }
                fragment.notifyItemChanged(holder.getLayoutPosition())
            }

            else -> {
                val adapter = first as EngineAdapter
                val position = (second as EngineViewHolder).layoutPosition
                // getOrNull gives null for an out-of-range position, which clears the selection
                // rather than throwing.
                adapter.selectedEngine = adapter.items.getOrNull(position) as SearchEngine?
                adapter.notifyDataSetChanged()
            }
        }
    }
}
