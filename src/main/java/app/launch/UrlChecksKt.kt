package app.launch

import java.net.URI

/** True for a URL with a scheme (http://, https://, file://...); relative paths give false. */
fun isAbsoluteUrl(url: String?): Boolean {
    if (url.isNullOrEmpty()) return false
    return try {
        URI(url.trim()).isAbsolute
    } catch (e: Exception) {
        false
    }
}
