/*
 * Looks up the URL among bookmarks on the caller's dispatcher, then switches to Main to report a
 * duplicate or to save and announce it.
 */
package app.browser.ui

import com.ixvoro.quick.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BrowserFragment.checkUrlSaved(url: String, actionMessage: String) {
    val checkIfSavedAlready = BrowserDB.getInstance().getBookmarkDao().findByUrl(url)
    if (checkIfSavedAlready != null) {
        withContext(Dispatchers.Main) {
            onUrlAlreadySaved()
        }
    } else {
        withContext(Dispatchers.Main) {
            // Here the lookup result is always null, so showMessageSnackbar takes its save path.
            showMessageSnackbar(checkIfSavedAlready, url, actionMessage)
        }
    }
}
