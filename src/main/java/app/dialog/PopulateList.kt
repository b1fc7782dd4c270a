/*
 * Fills the detector dialog's list from owner.videoInfos and wires its buttons. The VIP text opens
 * VipActivity, both download buttons start checkCopyright when at least one eligible item is
 * selected, and the select-all button toggles selection of items in state 0 or 4. It finishes the
 * load started by loadVideoInfo by clearing owner.loading and setting firstResume, but only when
 * the dialog is still attached.
 */
package app.dialog

import android.content.Intent
import app.analytics.EventTracker
import androidx.lifecycle.lifecycleScope
import app.binding.HistoryListBinding
import app.launch.ScreenUtils
import app.launch.showToastFromResource
import app.launch.KeyValueStore
import app.click.ClickBinder
import kotlinx.coroutines.launch
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.vip.VipActivity

fun populateList(owner: DetectDialog) {
    if (!owner.isDetached) {
        try {
            val adapter = (owner.binding as HistoryListBinding).videoList.adapter
            val m = adapter as VideoListAdapter

            // Users with USER_LEVEL above zero get 84 dp rows, while level 0 or an unset value
            // gives 132 dp.
            if (KeyValueStore.getInt("USER_LEVEL", 0) > 0) {
                m.itemHeight = ScreenUtils.dpToPx(84)
            } else {
                m.itemHeight = ScreenUtils.dpToPx(132)
            }

            // one extra item is appended after the videos
            m.setList(listOf(*owner.videoInfos.toTypedArray(), Any()))

            ClickBinder.bindClick({
                val intent = Intent(owner.requireContext(), VipActivity::class.java)
                intent.putExtra("VIP_FROM", 3)
                owner.startActivity(intent)
            }, (owner.binding as HistoryListBinding).vipText)

            ClickBinder.bindClick({
                // Only selected items in state 0 or 4 count, and this button behaves the same
                // as tvFreeDownload.
                var count = 0
                for (it in owner.videoInfos) {
                    if ((it.selected && (it.state == 0 || it.state == 4))) {
                        count++
                    }
                }
                EventTracker.logEvent("Kib_Browser_download_detector_click")
                if (count > 0) {
                    // checkCopyright is suspending, so it is launched in the activity's lifecycle
                    // scope; with no activity attached the tap only logs the event.
                    owner.activity?.let { activity -> activity.lifecycleScope.launch { checkCopyright(owner, activity) } }
                } else {
                    // This is reached when nothing eligible is selected, for example when only
                    // items in other states are checked.
                    showToastFromResource(R.string.no_items_selected)
                }
            }, (owner.binding as HistoryListBinding).premiumDownloadButton)

            ClickBinder.bindClick({
                var count = 0
                for (it in owner.videoInfos) {
                    if ((it.selected && (it.state == 0 || it.state == 4))) {
                        count++
                    }
                }
                EventTracker.logEvent("Kib_Browser_download_detector_click")
                if (count > 0) {
                    owner.activity?.let { activity -> activity.lifecycleScope.launch { checkCopyright(owner, activity) } }
                } else {
                    showToastFromResource(R.string.no_items_selected)
                }
            }, (owner.binding as HistoryListBinding).downloadButton)

            // Select-all toggle over items in state 0 or 4. If every such item is selected,
            // all are cleared. Otherwise all are selected.
            ClickBinder.bindClick({
                var selectedCount = 0
                var totalCount = 0
                for (it in owner.videoInfos) {
                    if (it.state == 0 || it.state == 4) {
                        totalCount++
                        if (it.selected) selectedCount++
                    }
                }

                // With no items in state 0 or 4 both counts are 0, so this clearing branch runs
                // and changes nothing; with 2 of 3 selected, the select-all branch runs instead.
                if (selectedCount == totalCount) {
                    for (it in owner.videoInfos) {
                        if (it.state == 0 || it.state == 4) it.selected = false
                    }
                    owner.updateHeader()
                } else {
                    for (it in owner.videoInfos) {
                        if (it.state == 0 || it.state == 4) it.selected = true
                    }
                    owner.updateHeader()
                }
                (owner.binding as HistoryListBinding).videoList.adapter?.notifyDataSetChanged()
            }, (owner.binding as HistoryListBinding).selectAllButton)
            // The header is refreshed once after the list is set, before any tap.
            owner.updateHeader()
        } catch (e: Exception) { }
        // These flags are set even after a swallowed exception; when the dialog is detached,
        // neither flag changes.
        owner.loading = false
        owner.firstResume = true
    }
}
