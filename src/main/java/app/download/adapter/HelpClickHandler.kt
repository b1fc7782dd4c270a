package app.download.adapter

import android.view.View
import com.ixvoro.quick.browser.ui.download.DownloadHelpActivity

/** The help screen's clicks: kind 0 is the back arrow, kind 1 the try button (both leave the tutorial). */
class HelpClickHandler(val activity: DownloadHelpActivity, val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> activity.onBackPressed()
            else -> activity.finish()
        }
    }
}
