package app.browser.ui

import android.view.View
import app.analytics.EventTracker
import app.binding.WeatherBinding
import app.location.LocationUtils
import app.weather.DismissCallback
import com.ixvoro.quick.browser.file.VideoOpenActivity
import app.weather.OpenSheetFragment
import app.weather.WeatherUpdateCallback
import com.ixvoro.quick.browser.weather.WeatherActivity
import com.google.gson.JsonObject

/**
 * Two-argument callbacks; [kind] selects the handler and [owner] is the object it acts on.
 */
class TabActionHandler(val owner: Any, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            // Kinds 0, 1, 4 and the last act on members that their classes don't hold yet
            // (BrowserFragment.viewModel, PreviewHost, KeyValueStoreHolder,
            // CategoryPopupWindow.onItemClick):
            // p1 is the String and p2 the Boolean.
            // 0 -> (owner as BrowserFragment).viewModel.update(p1 as String, p2 as Boolean)

            // The arguments are swapped here: p2 is the Long and p1 the url.
            // 1 -> (owner as PreviewHost).updateRealUrl(p2 as Long, p1 as String)

            2 -> (owner as JsonObject).addProperty(p1 as String, p2 as String)

            // Switch the player to another url, unless it is already the current one.
            3 -> {
                val path = p2 as String
                val playlistId = p1 as String
                // Skips the reload when the url is already playing.
                if ((owner as VideoOpenActivity).currentUrl == path) return Unit
                // isPlaylist is true only for "TAB_PLAYLIST".
                owner.isPlaylist = playlistId == "TAB_PLAYLIST"
                owner.currentUrl = path
                owner.reload()
            }

            /*
            4 -> (owner as KeyValueStoreHolder).put(p1 as String, p2 as String)
            */

            // Location permission result: request the location, or show the permission dialog.
            5 -> {
                val userError = p1 as Boolean
                val userCancel = owner as WeatherActivity
                // p1 true means permission was given: request the location and hide the tip.
                if (userError) {
                    LocationUtils.requestLocation(userCancel, WeatherUpdateCallback(userCancel, 15))
                    (userCancel.binding as WeatherBinding).locationTip.visibility = View.GONE
                } else {
                    // requestCount is reset before the permission sheet is shown.
                    userCancel.requestCount = 0
                    OpenSheetFragment().also { it.onConfirm = DismissCallback(userCancel, 1) }.show(userCancel.supportFragmentManager, null)
                    EventTracker.logEvent("KiB_Perm_gps_show")
                    (userCancel.binding as WeatherBinding).locationTip.visibility = View.VISIBLE
                }
            }

            // else -> (owner as CategoryPopupWindow).onItemClick?.invoke(p1 as View, p2 as Int)
        }
        return Unit
    }
}
