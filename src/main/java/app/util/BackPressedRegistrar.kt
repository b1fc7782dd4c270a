package app.util

import android.app.Activity
import android.os.Build
import android.window.OnBackInvokedDispatcher

/**
 * Keeps an activity's onBackPressed override working when the system delivers back gestures
 * through OnBackInvokedDispatcher (API 33+): the registered callback calls onBackPressed.
 * Below API 33, or when the app has not opted in to the new dispatch, the system calls
 * onBackPressed itself and nothing is needed.
 */
object BackPressedRegistrar {

    @JvmStatic
    fun register(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT
            ) {
                @Suppress("DEPRECATION")
                activity.onBackPressed()
            }
        }
    }
}
