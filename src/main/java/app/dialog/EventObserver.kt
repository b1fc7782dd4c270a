/*
 * Updates the detect dialog's video list when an observed event arrives, choosing the handling by
 * the eventType fixed at construction rather than by the value received. Each branch casts
 * eventData to the type it expects and finds the fragment's VideoListAdapter through its binding.
 * It then walks the adapter's items, changes fields on the MediaItem whose url, or one of whose
 * variants' url, matches the event, and asks the adapter to redraw. Type 0 and the completion
 * branch return first when the fragment's activity is null, destroyed or finishing; type 1 goes
 * straight to the list.
 */
package app.dialog

import androidx.lifecycle.Observer
import app.analytics.BaseSerializableHolder
import app.analytics.DownloadInfo
import app.analytics.MediaFileEntry
import app.media.MediaItem

/**
 * eventType picks the branch on every call, so it must agree with the data the observed source
 * emits; otherwise the cast in onChanged throws ClassCastException.
 */
class EventObserver(
    private val fragment: DetectDialog,
    private val eventType: Int
) : Observer<Any?> {

    override fun onChanged(eventData: Any?) {
        when (eventType) {
            0 -> {
                // The cast result is not used; the cast throws if the event is not a
                // BaseSerializableHolder, including when it is null.
                eventData as BaseSerializableHolder
                val activity = fragment.activity
                // Returning early keeps the code away from views whose host activity is gone or
                // about to go.
                if (activity == null || activity.isDestroyed || activity.isFinishing)
                    return

                // The safe cast makes the whole branch a no-op when the list has no adapter or a
                // different adapter type.
                val adapter = fragment.binding.videoList.adapter as? VideoListAdapter
                adapter?.let {
                    // Refresh the list as soon as an item without a URL is found
                    for (item in it.items) {
                        if (item is MediaItem && item.url == null) {
                            it.notifyDataSetChanged()
                            return
                        }
                    }
                }
            }

            1 -> { // Download State Update
                val downloadInfo = eventData as DownloadInfo
                // The resumable flag picks between two handlers that share the same search over
                // the items.
                val wouldBeResumable = downloadInfo.resumable
                val fileName = downloadInfo.name
                val fileUrl = downloadInfo.url

                if (wouldBeResumable) {
                    val adapter = fragment.binding.videoList.adapter as? VideoListAdapter
                    adapter?.let { videoAdapter ->
                        var changedPosition = 0
                        // changedPosition counts only the MediaItem entries passed before the
                        // match, and break stops the count there; for example, a match on the
                        // third MediaItem gives 2.
                        for (item in videoAdapter.items) {
                            if (item is MediaItem) {
                                // A match on the item's own url or on any of its variants' urls
                                // updates the parent item, so the parent row shows a variant's
                                // download.
                                if (item.url == fileUrl) {
                                    item.state = 3
                                    item.fileName = fileName
                                    break
                                }
                                val children = item.variants
                                if (!children.isNullOrEmpty()) {
                                    // child?.url lets null entries in variants be skipped without
                                    // throwing.
                                    val match = children.firstOrNull { child -> fileUrl == child?.url }
                                    if (match != null) {
                                        item.state = 3
                                        item.fileName = fileName
                                        break
                                    }
                                }
                                changedPosition++
                            }
                        }
                        // Only the single counted position is redrawn, not the whole list.
                        videoAdapter.notifyItemChanged(changedPosition)
                    }
                } else {
                    val adapter = fragment.binding.videoList.adapter as? VideoListAdapter
                    adapter?.let { videoAdapter ->
                        var changedPosition = 0
                        for (item in videoAdapter.items) {
                            if (item is MediaItem) {
                                // The event's status is copied into item.progress as is.
                                val downloadStatus = downloadInfo.status
                                if (item.url == fileUrl) {
                                    item.progress = downloadStatus
                                    item.fileName = fileName
                                    // A row collapses only when it moves from state 4 or 0 into
                                    // state 2; a row in any other state keeps its expanded flag.
                                    if (item.state == 4 || item.state == 0) {
                                        item.expanded = false
                                    }
                                    item.state = 2
                                    // The header is refreshed on every matching progress event.
                                    fragment.updateHeader()
                                    break
                                }
                                val children = item.variants
                                if (!children.isNullOrEmpty()) {
                                    val match = children.firstOrNull { child -> fileUrl == child?.url }
                                    if (match != null) {
                                        item.progress = downloadStatus
                                        item.fileName = fileName
                                        if (item.state == 4 || item.state == 0) {
                                            item.expanded = false
                                        }
                                        item.state = 2
                                        fragment.updateHeader()
                                        break
                                    }
                                }
                                changedPosition++
                            }
                        }
                        videoAdapter.notifyItemChanged(changedPosition)
                    }
                }
            }

            else -> { // Complete
                // Completion only checks each item's own url, not its variants. The first match
                // gets progress 100, is collapsed and takes state 4.
                val sniffedInfo = eventData as MediaFileEntry
                val activity = fragment.activity
                if (activity == null || activity.isDestroyed || activity.isFinishing)
                    return
                val adapter = fragment.binding.videoList.adapter as? VideoListAdapter
                adapter?.let { videoAdapter ->
                    for (item in videoAdapter.items) {
                        if (item is MediaItem) {
                            if (item.url == sniffedInfo.url) {
                                item.progress = 100
                                item.expanded = false
                                item.state = 4
                                // The whole list is refreshed here, unlike the single-row refresh
                                // in the progress branch.
                                videoAdapter.notifyDataSetChanged()
                                break
                            }
                        }
                    }
                }
            }
        }
    }
}
