/*
 * Waits 200 ms, then saves a preview bitmap as "defaultHome" in the app's files directory if the
 * page progress bar is visible; otherwise clears onFirstLoad.
 */
package app.browser.ui

import android.view.View
import app.launch.WebViewHolder
import app.util2.AppContextHolder

suspend fun BrowserFragment.captureWebBitmap() {

    kotlinx.coroutines.delay(200)

    val progress = binding.webProgress
    if (progress.visibility != View.VISIBLE) {
        onFirstLoad = false
    } else {
        // A null preview bitmap also clears onFirstLoad, but a failed save is swallowed by
        // runCatching and leaves it set.
        getPreviewBitmap()?.let {
            runCatching {
                WebViewHolder.saveBitmap(
                    it,
                    AppContextHolder.appContext().filesDir.absolutePath,
                    "defaultHome"
                )
            }
        } ?: run { onFirstLoad = false
        }
    }

}
