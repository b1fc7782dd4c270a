/*
 * Click handler for the download tips dialog, chosen by argument. 0 confirms. 1 opens VipActivity
 * with VIP_FROM set to 2. Any other value logs the detector click, plus a "Free" button event when
 * sizeExceeded is set, then confirms.
 */
package app.download.adapter

import android.content.Intent
import android.view.View
import app.analytics.AnalyticsReporter as Analytics
import com.ixvoro.quick.browser.ui.vip.VipActivity
import dialogs.DownloadDialog as DownloadTipsDialog

class DownloadClickListener(
    private val dialog: DownloadTipsDialog,
    private val argument: Int,
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (argument) {
            0 -> dialog.onConfirm()

            1 -> {
                val intent = Intent(dialog.requireContext(), VipActivity::class.java)
                intent.putExtra("VIP_FROM", 2)
                dialog.startActivity(intent)
            }

            else -> {
                if (dialog.sizeExceeded) {
                    Analytics.logEventWithArg("Kib_download_button_click", "Free")
                }
                Analytics.logEvent2("Kib_Browser_download_detector_click")
                dialog.onConfirm()
            }
        }
    }
}
