package app.download

import app.ads4.AdShowListener
import app.download.adapter.DownloadBottomSheet

/**
 * Hears the end of a native ad load for a sheet ([kind] names it): kind 3 is the finished sheet
 * (DownloadBottomSheet), which shows the ad once one is ready; [immediate] is passed on as the
 * sheet asked for it. The other sheet (kind 0, DownloadDialogFragment) stays out of the build (README).
 */
class AdLoadCallback(val kind: Int, val target: Any, val immediate: Boolean) : AdShowListener {
    override fun onAdReady() {
        if (kind == 3) {
            val sheet = target as DownloadBottomSheet
            if (sheet.isAdded) sheet.refreshAd(immediate)
        }
    }

    override fun onAdFailed() {}

    override fun onAdShow() {}
}
