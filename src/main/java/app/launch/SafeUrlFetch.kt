package app.launch

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun safeUrlFetch(url: String): String? {
    return try {
        val normalized =
            if (url.startsWith("https://", true) || url.startsWith("http://", true)) url else "http://$url"
        val host = withContext(Dispatchers.IO) {
            hostExtractor(normalized)
        }
        AppKeys.forHost(host)
    } catch (e: Throwable) {
        null
    }
}
