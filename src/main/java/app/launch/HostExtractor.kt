package app.launch

import java.net.URL
import java.util.Objects

internal suspend fun hostExtractor(url: String): String {
    val host = URL(url).host
    return try {
        L7.a_2(Objects.requireNonNull(host))
            .b()
            .a
            .lowercase()
    } catch (e: Throwable) {
        // Falls back to the lowercased raw host if anything above throws.
        host!!.lowercase()
    }
}
