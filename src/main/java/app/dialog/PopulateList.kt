package app.dialog

import android.content.Intent
import app.analytics.EventTracker
import app.binding.ResolveHlsState
import app.launch.AppScope
import app.launch.KeyValueStore
import app.util.MessageUtils
import app.view.ClickBinder
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.vip.VipActivity

fun populateList(owner: DetectDialog) {
    // The views are not touched after the dialog has been detached.
    if (!owner.isDetached) {
        try {
            val adapter = (owner.getBinding() as ResolveHlsState).recyclerView.adapter
            val m = adapter as DetectDialog.VideoInfoAdapter

            // Rows are 84dp when the stored user level is above zero and 132dp otherwise.
            if (KeyValueStore.getInt("USER_LEVEL", 0) > 0) {
                m.itemHeight = AppScope.dpToPx(84)
            } else {
                m.itemHeight = AppScope.dpToPx(132)
            }

            // one extra item is appended after the videos
            m.submitList(listOf(*owner.videoInfos.toTypedArray(), Any()))

            ClickBinder.bindClick({
                val intent = Intent(owner.requireContext(), VipActivity::class.java)
                intent.putExtra("VIP_FROM", 3)
                owner.startActivity(intent)
            }, (owner.getBinding() as ResolveHlsState).tvVip)

            ClickBinder.bindClick({
                // Only selected items with quality 0 or 4 count, and this button behaves the same
                // as tvFreeDownload.
                var count = 0
                for (it in owner.videoInfos) {
                    if ((it.selected && (it.quality == 0 || it.quality == 4))) {
                        count++
                    }
                }
                EventTracker.logEvent2("Kib_Browser_download_detector_click")
                if (count > 0) {
                    owner.refreshVideoList()
                } else {
                    MessageUtils.showMessage(R.string.no_items_selected)
                }
            }, (owner.getBinding() as ResolveHlsState).tvVipDownload)

            ClickBinder.bindClick({
                var count = 0
                for (it in owner.videoInfos) {
                    if ((it.selected && (it.quality == 0 || it.quality == 4))) {
                        count++
                    }
                }
                EventTracker.logEvent2("Kib_Browser_download_detector_click")
                if (count > 0) {
                    owner.refreshVideoList()
                } else {
                    MessageUtils.showMessage(R.string.no_items_selected)
                }
            }, (owner.getBinding() as ResolveHlsState).tvFreeDownload)

            // Select-all toggle over items with quality 0 or 4. If every such item is selected,
            // all are cleared. Otherwise all are selected.
            ClickBinder.bindClick({
                var selectedCount = 0
                var totalCount = 0
                for (it in owner.videoInfos) {
                    if (it.quality == 0 || it.quality == 4) {
                        totalCount++
                        if (it.selected) selectedCount++
                    }
                }

                // With no eligible items, 0 == 0 takes the clear branch, which changes nothing.
                if (selectedCount == totalCount) {
                    for (it in owner.videoInfos) {
                        if (it.quality == 0 || it.quality == 4) it.selected = false
                    }
                    owner.updateHeader()
                } else {
                    for (it in owner.videoInfos) {
                        if (it.quality == 0 || it.quality == 4) it.selected = true
                    }
                    owner.updateHeader()
                }
                (owner.getBinding() as ResolveHlsState).recyclerView.adapter?.notifyDataSetChanged()
            }, (owner.getBinding() as ResolveHlsState).tvJumpDownload)
            owner.updateHeader()
        } catch (e: Exception) { }
        // This runs even if binding setup threw, so the loading flag is still reset.
        owner.loading = false
        owner.firstResume = true
    }
}
