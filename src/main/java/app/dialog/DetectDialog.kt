/*
 * Shows a bottom sheet of detected media items that the user can select and download.
 * onContentReady sets the loading flag and starts loadVideoInfo on the app scope. Observers are
 * registered for three event types, and updateHeader recounts the selection to restyle the
 * select-all and download buttons. dismissAfterCopyright starts the downloads through
 * DownloadService, showing a one-time disclaimer first when a source matches a social host, and
 * then closes the sheet. onResume switches to the premium layout for positive user levels.
 */
package app.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.analytics.BaseSerializableHolder
import app.analytics.MediaFileEntry
import app.analytics.DownloadInfo
import app.binding.HistoryListBinding
import app.event.EventBus
import app.download.DisclaimerDialog
import app.dialog2.BaseBindingBottomSheet
import J4.DownloadRegistry
import app.launch.AppScope
import app.launch.KeyValueStore
import app.launch.getDomainName
import app.util.NetworkUtils
import app.media.MediaItem
import app.util2.AppContextHolder
import androidx.viewbinding.ViewBindings
import com.ixvoro.quick.browser.download.DownloadService
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.CoroutineScope
import app.launch.ScreenUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DetectDialog : BaseBindingBottomSheet<HistoryListBinding>() {
    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): HistoryListBinding {
        // Each lookup stores its view id in id before checking it. If a child is missing, the
        // nested checks fall through with id holding the first absent view, and the exception
        // message reports that view's resource name.
        val view = inflater.inflate(2131558849, group, false)
        var id = 2131362569
        val freeUserLayout = ViewBindings.findChildViewById<View>(view, 2131362569) as ConstraintLayout?
        if (freeUserLayout != null) {
            id = 2131363419
            val premiumLayout = ViewBindings.findChildViewById<View>(view, 2131363419) as LinearLayout?
            if (premiumLayout != null) {
                id = 2131363859
                val videoList = ViewBindings.findChildViewById<View>(view, 2131363859) as RecyclerView?
                if (videoList != null) {
                    id = 2131364200
                    val downloadButton = ViewBindings.findChildViewById<View>(view, 2131364200) as TextView?
                    if (downloadButton != null) {
                        id = 2131364201
                        val downloadLabel = ViewBindings.findChildViewById<View>(view, 2131364201) as TextView?
                        if (downloadLabel != null) {
                            id = 2131364227
                            val selectAllButton = ViewBindings.findChildViewById<View>(view, 2131364227) as TextView?
                            if (selectAllButton != null) {
                                id = 2131364357
                                val titleText = ViewBindings.findChildViewById<View>(view, 2131364357) as TextView?
                                if (titleText != null) {
                                    id = 2131364358
                                    val premiumDownloadButton = ViewBindings.findChildViewById<View>(view, 2131364358) as TextView?
                                    if (premiumDownloadButton != null) {
                                        id = 2131364359
                                        val vipText = ViewBindings.findChildViewById<View>(view, 2131364359) as TextView?
                                        if (vipText != null) {
                                            return HistoryListBinding(view as LinearLayout, freeUserLayout, premiumLayout, videoList,
                                                downloadButton, downloadLabel, selectAllButton, titleText, premiumDownloadButton, vipText)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupContent() { val adapter = VideoListAdapter(this); binding.videoList.layoutManager = LinearLayoutManager(binding.videoList.context); binding.videoList.adapter = adapter
        (binding.videoList.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // Each event class name is used as a bus key, and the integer tells the shared
        // EventObserver which of the three registrations it serves.
        EventBus.get(BaseSerializableHolder::class.java.name).observe(this, EventObserver(this, 0))
        EventBus.get(DownloadInfo::class.java.name).observe(this, EventObserver(this, 1))
        EventBus.get(MediaFileEntry::class.java.name).observe(this, EventObserver(this, 2))
    }

    /**
     * The loading flag is set before the launch, so an onResume that runs during the load skips
     * its extra refresh.
     */
    override fun onContentReady() { loading = true; AppScope.appScope.launch { loadVideoInfo(this@DetectDialog, true) } }

    fun refreshVideoList() {
        val host = activity
        if (host != null) {
            // fails fast when the list has no video adapter attached
            binding.videoList.adapter as VideoListAdapter
            // The coroutine only hops back through runOnUiThread, because updateHeader touches
            // views.
            AppScope.appScope.launch { host.runOnUiThread { updateHeader() } }
        }
    }

    /**
     * Only items in state 0 or 4 are counted, and other items are skipped even when selected. With
     * 3 such items and 2 selected, select-all shows the not-all text and the labels read "(2)".
     * With no eligible items, total and selected are both 0, so select-all shows the all-selected
     * text.
     */
    fun updateHeader() { var total = 0; var selected = 0; for (item in videoInfos) {
            if (item.state != 0 && item.state != 4) continue; total++; if (item.selected) selected++
        }
        binding.selectAllButton.setText(if (total == selected) 2131952145 else 2131952978)
        // Any selection switches both download buttons to their active styling and appends the
        // count. Zero selections restore the plain label.
        if (selected > 0) {
            binding.downloadButton.setBackgroundResource(2131232670); binding.downloadLabel.text = "${getString(2131952146)} ($selected)"
            binding.downloadLabel.setTextColor(AppContextHolder.appContext().getColor(2131100752)); binding.downloadLabel.setCompoundDrawablesWithIntrinsicBounds(2131232849, 0, 0, 0)
            binding.premiumDownloadButton.setBackgroundResource(2131232662); binding.premiumDownloadButton.text = "${getString(2131952146)} ($selected)"
            binding.premiumDownloadButton.setTextColor(AppContextHolder.appContext().getColor(2131100736))
        } else {
            binding.downloadButton.setBackgroundResource(2131232666); binding.downloadLabel.text = getString(2131952146)
            binding.downloadLabel.setTextColor(AppContextHolder.appContext().getColor(2131100756)); binding.downloadLabel.setCompoundDrawablesWithIntrinsicBounds(2131232850, 0, 0, 0)
            binding.premiumDownloadButton.setBackgroundResource(2131232671); binding.premiumDownloadButton.text = getString(2131952146)
            binding.premiumDownloadButton.setTextColor(AppContextHolder.appContext().getColor(2131100756))
        }
    }

    /**
     * Selection is read from every item in videoInfos, whatever its state, unlike the count in
     * updateHeader.
     */
    suspend fun dismissAfterCopyright(activity: FragmentActivity) { val selectedItems = ArrayList<MediaItem>(); for (item in videoInfos) if (item.selected) selectedItems.add(item)
        if (NetworkUtils.isConnected()) { var copyrightDetected = false; for (item in selectedItems) { var refererUrl = DownloadRegistry.pageUrls[item.url] ?: item.url ?: continue; refererUrl = getDomainName(refererUrl)
                // The host must start the domain or follow non-alphanumeric characters. For
                // example, host x.com matches m.x.com but not abcx.com.
                for (host in DownloadRegistry.socialHosts) { val pattern = "(^${Regex.escape(host)})|([^a-zA-Z0-9]+${Regex.escape(host)})"
                    if (Regex(pattern, RegexOption.IGNORE_CASE).containsMatchIn(refererUrl)) { copyrightDetected = true; break } }
                if (copyrightDetected) break }
            val startDownloads: suspend CoroutineScope.() -> Unit = { DownloadService.start(selectedItems) }
            // Downloads run in the activity's lifecycle scope, so they are not tied to this
            // dialog, which is dismissed right after.
            val onConfirm: () -> Unit = { activity.lifecycleScope.launch(block = startDownloads) }
            if (copyrightDetected) { if (KeyValueStore.getBoolean("FIRST_SHOW_COPYRIGHT", true)) { KeyValueStore.put(false, "FIRST_SHOW_COPYRIGHT"); val copyDialog = DisclaimerDialog(); copyDialog.onConfirmed = { onConfirm() }; copyDialog.show(activity.supportFragmentManager, "") } else onConfirm() } else onConfirm()
        } else withContext(Dispatchers.Main) { DownloadService.showUnavailableToast() }; super.dismissAllowingStateLoss() }

    /**
     * reload is true whenever firstResume is false.
     */
    override fun onResume() { super.onResume(); val reload = !firstResume
        // For users with a positive level, itemHeight becomes 84 dp. notifyDataSetChanged
        // rebinds every row to apply it.
        if (KeyValueStore.getInt("USER_LEVEL", 0) > 0) { binding.freeUserLayout.visibility = View.GONE; binding.premiumLayout.visibility = View.VISIBLE; (binding.videoList.adapter as? VideoListAdapter)?.let { it.itemHeight = if (KeyValueStore.getInt("USER_LEVEL", 0) > 0) ScreenUtils.dpToPx(84) else ScreenUtils.dpToPx(132); it.notifyDataSetChanged() } }
        // No refresh is started while a load is still marked in progress.
        if (!loading) AppScope.appScope.launch { if (reload) refreshVideoList() }
    }

    /**
     * The sheet is forced fully open, and the non-null assertion throws if the view has no parent
     * yet.
     */
    override fun onStart() { super.onStart(); val parent = (view?.parent as? View)!!; BottomSheetBehavior.from(parent).state = BottomSheetBehavior.STATE_EXPANDED
    }

    val pendingVideos = ArrayList<MediaItem>()
    /**
     * These are the rows behind the list, and both updateHeader and dismissAfterCopyright read the
     * selection from them.
     */
    val videoInfos = ArrayList<MediaItem>()
    var firstResume: Boolean = false
    /**
     * This is set when a load starts and read by onResume. Volatile makes writes from app-scope
     * coroutines visible on the main thread.
     */
    @Volatile
    var loading: Boolean = false
}
