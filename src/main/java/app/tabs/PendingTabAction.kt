package app.tabs

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import app.browser.callbacks.SwitchTabActivity2
import app.browser.ui.PageViewListener

/**
 * What the bottom bar's tabs button runs once the current tab's thumbnail is saved
 * (TabManager.saveThumbnail): kind 4 makes the button clickable again and opens the tab switcher,
 * the tab's [view] passing into the switcher's card (transition name "SwitchTab").
 */
class PendingTabAction(val activity: Activity, val view: View, val listener: PageViewListener, val kind: Int) : () -> Unit {
    override fun invoke() {
        listener.enabled = true
        if (activity.isFinishing || activity.isDestroyed) return
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, "SwitchTab")
        activity.startActivity(Intent(activity, SwitchTabActivity2::class.java), options.toBundle())
    }
}
