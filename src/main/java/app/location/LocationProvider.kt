package app.location

import android.app.Activity
import app.browser.callbacks.BrowserActionFunction
import app.browser.ui.TabActionHandler
import app.task.ItemActionListener

/** A source of fixes: the fused provider of Play services or the system LocationManager. */
interface LocationProvider {
    fun start(activity: Activity, positionChangedCallback: ItemActionListener, errorCallback: BrowserActionFunction)

    fun checkAvailability(listener: TabActionHandler)

    fun stop()
}
