/*
 * Looks up the stored record for an address's domain and returns null on any failure.
 */
package app.launch

import app.browser.TabState
import com.ixvoro.quick.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The stored icon record (quickicon) of this address's domain, or null. */
suspend fun String.safeUrlFetch(): TabState? {
    val url = this
    return try {
        val normalized =
            if (url.startsWith("https://", true) || url.startsWith("http://", true)) url else "http://$url"
        val host = withContext(Dispatchers.IO) {
            hostExtractor(normalized)
        }
        BrowserDB.getInstance().getBarcodeValueList().findByUrl(host)
    } catch (e: Throwable) {
        null
    }
}
