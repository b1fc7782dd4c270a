/*
 * Binds one recycler row in one of two modes fixed by the constructor: kind 0 for a playlist row
 * in MediaAdapter, and kind 1 for a native ad slot in ContentAdapter. Playlist rows load a
 * thumbnail through Glide, show the playing marker when the item's path equals the host sheet's
 * folderPath, and show the title and formatted duration. Ad slots keep per-position load times in
 * the host activity's pendingLoad, so a slot that was filled is not requested again before
 * refreshIntervalMs. Each handle that is returned goes into the activity's disposables.
 */
package app.file.opener

import android.os.SystemClock
import android.view.View
import app.ads4.AdManager
import androidx.viewbinding.ViewBinding
import app.adapter.AdapterItem
import app.base.ListItemAdapter
import app.binding.PlaylistItemBinding
import app.binding.SplitPanelBinding
import app.browser.MediaItem
import app.browser.MediaItem2
import app.browser.TypedValue2
import app.browser.callbacks.BrowserActionFunction
import app.browser.ui2.ContentAdapter
import app.browser.ui2.SpacerItem
import app.ads.CallbackAdapter
import app.tasks.FileNameUtils
import app.click.ClickBinder
import com.ixvoro.quick.browser.BaseApplication
import com.bumptech.glide.Glide

class MediaItemHolder : AdapterItem<ViewBinding> {
    /**
     * 0 for playlist rows, 1 for ad slots; selects the branch taken in bind.
     */
    val kind: Int
    /**
     * Cast back in bind to MediaAdapter or ContentAdapter according to kind.
     */
    val owner: ListItemAdapter<*, *>

    constructor(adapter: MediaAdapter, binding: PlaylistItemBinding) : super(binding) {
        kind = 0
        owner = adapter
        val host = adapter.host
        // Taps anywhere on the row go to BrowserActionFunction with code 25, the host sheet and
        // this holder.
        ClickBinder.bindClick(BrowserActionFunction(25, host, this), binding.root)
    }

    constructor(adapter: ContentAdapter, binding: SplitPanelBinding) : super(binding) {
        kind = 1
        owner = adapter
    }

    override fun bind(item: Any) {
        when (kind) {
            0 -> {
                // Items that are neither MediaItem nor MediaItem2 match no branch and leave the
                // row's views as they were last bound.
                val typedItem = item as TypedValue2
                bindingAdapterPosition
                val isM3u = typedItem is MediaItem
                val adapter = owner as MediaAdapter
                val rowBinding = binding as PlaylistItemBinding
                if (isM3u) {
                    val m3u = typedItem as MediaItem
                    val sourceSettings = m3u.source
                    // Set once a source image has been requested, so the fallbacks below are
                    // skipped.
                    var handled = false
                    if (sourceSettings != null) {
                        val host = adapter.host
                        val source = sourceSettings.source
                        // Null and empty source strings both fall through to the fallback.
                        if (!(source == null || source.length == 0)) {
                            val size = host.thumbnailSize
                            Glide.with(rowBinding.thumbnail)
                                .load(source)
                                .override(size, size)
                                .placeholder(2131231960)
                                .centerCrop()
                                .into(rowBinding.thumbnail)
                            handled = true
                        }
                    }
                    if (!handled) {
                        if (sourceSettings != null) {
                            // Clearing Glide's pending request on this recycled view stops an
                            // earlier load from overwriting the fixed icon.
                            Glide.with(rowBinding.thumbnail).clear(rowBinding.thumbnail)
                            rowBinding.thumbnail.setImageResource(
                                FileNameUtils.getFileIcon("m3u8")
                            )
                        } else {
                            // With no source settings at all, the item's own url is loaded as the
                            // image, without the size override.
                            Glide.with(rowBinding.thumbnail)
                                .load(m3u.url)
                                .placeholder(2131231960)
                                .centerCrop()
                                .into(rowBinding.thumbnail)
                        }
                    }
                    // The marker is set to GONE on every other row, which also resets recycled
                    // rows.
                    rowBinding.lotPlaying.visibility = if (adapter.host.folderPath == m3u.url) View.VISIBLE else View.GONE
                    rowBinding.titleText.text = m3u.title
                    rowBinding.timeText.text = MediaAdapter.formatDuration(m3u.lastPlayTime)
                } else if (typedItem is MediaItem2) {
                    val media = typedItem as MediaItem2
                    val size = adapter.host.thumbnailSize
                    Glide.with(rowBinding.thumbnail)
                        .load(media.data)
                        .placeholder(2131231960)
                        .centerCrop()
                        .override(size, size)
                        .into(rowBinding.thumbnail)
                    rowBinding.lotPlaying.visibility = if (adapter.host.folderPath == media.data) View.VISIBLE else View.GONE
                    rowBinding.titleText.text = media.displayName
                    rowBinding.timeText.text = MediaAdapter.formatDuration(media.played)
                }
            }
            else -> {
                val spacer = item as SpacerItem
                val frameLayout = (binding as SplitPanelBinding).sideRail
                val index = bindingAdapterPosition
                val adapter = owner as ContentAdapter
                val activity = adapter.host
                // A negative position means the holder is not bound to an adapter position, so the
                // slot is left alone.
                if (index >= 0) {
                    try {
                        if (index >= adapter.itemCount) {
                            return
                        }
                        val now = SystemClock.elapsedRealtime()
                        // A negative slot means no load time is recorded for this position.
                        val slot = activity.pendingLoad.indexOfKey(index)
                        // An ad already loaded into this slot is not reloaded before the refresh interval has passed
                        if (spacer.enabled && slot >= 0) {
                            val last = activity.pendingLoad.valueAt(slot) as Long
                            // For example, with refreshIntervalMs at 60,000, a slot loaded at
                            // 100,000 ms is skipped on a rebind at 130,000 and requested again
                            // from 160,000 on.
                            if (SystemClock.elapsedRealtime() - last < activity.refreshIntervalMs) {
                                return
                            }
                        }
                        // If any of the three conditions fails, the rail is hidden and no time is
                        // recorded.
                        if (AdManager.canShowNativeAd() && BaseApplication.adsReady && !AdManager.pendingFlag) {
                            // The load time is recorded before the request. An empty request
                            // still counts toward the refresh interval; a request that throws does not.
                            activity.pendingLoad.put(index, now)
                            // Made visible before the call; the returned handle then decides
                            // whether it stays visible.
                            frameLayout.visibility = View.VISIBLE
                            spacer.enabled = true
                            try {
                                val disposableHandle = AdManager.showNativeAd(
                                    activity,
                                    frameLayout,
                                    "History_detail_native",
                                    2131559135,
                                    false,
                                    CallbackAdapter(frameLayout, 9)
                                )
                                // A null handle hides the rail, but spacer.enabled stays true and
                                // the recorded time is kept, so no new request is made until the
                                // interval passes.
                                frameLayout.visibility = if (disposableHandle == null) View.GONE else View.VISIBLE
                                if (disposableHandle != null) {
                                    // The activity keeps the handle from here on.
                                    activity.disposables.add(disposableHandle)
                                }
                            } catch (t: Throwable) {
                                t.message
                                frameLayout.visibility = View.GONE
                                // Removing the time lets the next bind of this position request
                                // again at once.
                                activity.pendingLoad.delete(index)
                            }
                        } else {
                            frameLayout.visibility = View.GONE
                        }
                    } catch (t: Throwable) {
                        t.message
                    }
                }
            }
        }
    }
}
