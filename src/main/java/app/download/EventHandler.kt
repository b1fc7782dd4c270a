package app.download

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.analytics.StringHolder
import app.download.adapter.DelayedRefresh
import app.download.adapter.DownloadBottomSheet
import app.download.adapter.DownloadDetailDialog
import app.analytics.BaseSerializableHolder
import app.launch.DefaultBrowserHelper
import app.analytics.PlacementKey
import com.ixvoro.quick.browser.ui.news.NewsDetailActivity
import dialogs.DownloadDialog as DownloadTipsDialog
import kotlinx.coroutines.launch

// Observer shared by several screens; the mode selects the target type and the event it handles.
class EventHandler(
    private val target: Any,
    private val mode: Int,
) : Observer<Any?> {

    /**
     * Each mode requires its matching target and value types; a mismatch throws ClassCastException
     * at the cast.
     */
    override fun onChanged(value: Any?) {
        when (mode) {
            // Nothing creates modes 0 to 3, and their events (FileNameEvent, WeatherUpdateEvent,
            // BookmarkChangeEvent) are in no file of the code; DownloadDialogFragment stays out (README),
            // and the given PhotoOpenActivity has none of mode 1's members (another version's):
            /*
            0 -> {
                val event = value as FileNameEvent
                (target as DownloadDialogFragment).binding.messageText.text = event.fileName
            }
            1 -> {
                value as FileDeleteEvent
                val activity = target as PhotoOpenActivity
                val position = activity.binding.viewPager.currentItem
                activity.adapter.removeItem(position)
                // Removing the last photo closes the viewer.
                if (activity.adapter.itemCount == 0) {
                    activity.finish()
                } else if (position > 0) {
                    activity.binding.viewPager.currentItem = position - 1
                } else {
                    // When the first photo was deleted the index stays at 0, so path and name are
                    // refreshed here from the new first file.
                    activity.binding.viewPager.currentItem = 0
                    val firstFile = activity.adapter.files.getOrNull(0)
                    // Falls back to an empty path if there is no file at index 0.
                    activity.data.path = firstFile?.absolutePath ?: ""
                    activity.data.name = FileNameFormatter.format(firstFile?.name)
                }
            }
            2 -> {
                value as WeatherUpdateEvent
                (target as WeatherActivity).viewModel.refresh()
            }
            3 -> {
                value as BookmarkChangeEvent
                val fragment = target as BookmarkSearchFragment
                BookmarkSearchViewModel.loadFolder(fragment.viewModel, fragment.currentFolderId)
            }
            */
            4 -> {
                val holder = value as StringHolder
                // Only this placement triggers a refresh, and only while the app is the default
                // browser.
                if (holder.value == "Ad_Download_Native" && DefaultBrowserHelper.isDefaultBrowser()) {
                    (target as DownloadBottomSheet).lifecycleScope.launch {
                        DelayedRefresh(target).run()
                    }
                }
            }
            5 -> {
                val event = value as BaseSerializableHolder
                val dialog = target as DownloadTipsDialog
                // Ignores the event once the host activity is gone, destroyed or finishing.
                if (dialog.activity != null &&
                    !dialog.activity!!.isDestroyed &&
                    !dialog.activity!!.isFinishing
                ) {
                    // The thumbnail is reloaded only while no url has been set.
                    if (dialog.url == null) {
                        dialog.updateThumbnail()
                    }
                }
            }
            6 -> {
                val event = value as BaseSerializableHolder
                val dialog = target as DownloadDetailDialog
                if (dialog.activity != null &&
                    !dialog.activity!!.isDestroyed &&
                    !dialog.activity!!.isFinishing
                ) {
                    if (dialog.imageUrl == null) {
                        dialog.updateCover()
                    }
                }
            }
            7 -> {
                val placement = value as PlacementKey
                (target as NewsDetailActivity).interstitialShown = false
            }
            // NewsRefreshEvent and NewsListFragment.needsReload are in no file of the code; nothing creates
            // the other modes, the given HistoryClearJob has no handleEvent and the given
            // RecommendWebsitesActivity no errorView (it observes BooleanPair itself): another version's:
            /*
            8 -> {
                value as NewsRefreshEvent
                (target as NewsListFragment).needsReload = true
            }
            9 -> {
                (target as HistoryClearJob).handleEvent(value)
            }
            else -> {
                // Any mode other than 0 to 9 lands here, so such a mode must be paired with a
                // BooleanPair value.
                val pair = value as BooleanPair
                if (pair.enabled || pair.active) {
                    val activity = target as RecommendWebsitesActivity
                    // 0 is View.VISIBLE, so initialization reruns only while the error view is
                    // showing.
                    if (activity.binding.errorView.visibility == 0) {
                        activity.onAfterInitialize()
                    }
                }
            }
            */
            else -> Unit
        }
    }
}
