/*
 * Name-input callback with two modes chosen by the constructor: mode 0 renames a video row in the
 * detect list, and mode 1 starts a DownloadLoader from the download list screen. The shared fields
 * target, item and extra are typed Any and are cast back in invoke according to mode, so each must
 * hold the type its constructor stored.
 */
package app.dialog

import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsReporter
import app.browser.MediaItem as DownloadEntity
import app.download.adapter.DownloadLoader
import app.media.MediaItem
import kotlin.jvm.internal.Ref
import app.launch.AppScope
import J4.WebViewHost
import com.ixvoro.quick.browser.ui.download.DownloadListActivity
import kotlinx.coroutines.launch

class VideoActionLambda : (String) -> Unit {
    val mode:Int

    val text :  String
    val target :Any
    val item :Any
    val extra :Any
    constructor(text :  String, target :String, adapter: VideoListAdapter, holder: VideoItemViewHolder) {
        this.mode = 0
        this.text = text
        this.target = target   // oldSavedName
        this.item = adapter
        this.extra = holder
    }
    constructor(activityr: DownloadListActivity, text: String, item: DownloadEntity, extra: Ref.ObjectRef<String>) {
        this.mode = 1
        this.text = text
        this.target = activityr
        this.item = item
        this.extra = extra
    }

    override fun invoke(input: String) {
        if (this.mode == 0) {
            val newName: String = input
            // With text "mp4", an input of "clip" becomes "clip.mp4"; with empty text the input is
            // used unchanged.
            val trimmedName = if (this.text.length != 0) {
                "$newName.${this.text}"
            } else {
                newName
            }

            // A result equal to the old saved name changes nothing: no custom name is set, no
            // analytics event is sent and the row is not refreshed.
            if (trimmedName != this.target) {
                val adapter = this.item as VideoListAdapter
                val holder = this.extra as VideoItemViewHolder
                val videoItem = adapter.items.get(holder.getLayoutPosition()) as MediaItem
                videoItem.customName = trimmedName
                val type = if (WebViewHost.initialized) "tutorial" else "other"
                AnalyticsReporter.logEventWithArg("Kib_Browser_confirm_popup_rename", type)
                // Another version's name check (AdCallback, which stays out of the build: README):
                /*
                AppScope.appScope.launch(
                    block = AdCallback(adapter, holder, trimmedName)
                )
                */
                adapter.notifyItemChanged(holder.getLayoutPosition())
            }
        } else {
            val number = input
            val itemr = this.target as DownloadListActivity
            // Launching in the activity's lifecycleScope ties the load to the activity, so the
            // load is cancelled when the activity is destroyed.
            val scope = itemr.lifecycleScope
            val videoItem = this.item as DownloadEntity
            @Suppress("UNCHECKED_CAST")
            scope.launch { DownloadLoader(number, this@VideoActionLambda.text, videoItem, extra as Ref.ObjectRef<String>, itemr).load() }
        }
    }

}
