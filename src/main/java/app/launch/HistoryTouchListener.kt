package app.launch

import android.content.SharedPreferences
import app.util2.AppContextHolder

/**
 * Listens to Google Analytics' deferred deep-link preferences: a deep link stored there while the
 * app runs is checked as DeepLinkManager.checkDeferredDeepLink checks it at the start.
 */
class HistoryTouchListener : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == "deeplink") {
            DeepLinkManager.checkDeferredDeepLink(AppContextHolder.getApplication())
        }
    }
}
