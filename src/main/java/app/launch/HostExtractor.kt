/*
 * Reduces a URL to its lowercased registrable domain using Guava, falling back to the lowercased
 * raw host when that fails.
 */
package app.launch

import com.google.common.net.InternetDomainName
import java.net.URL
import java.util.Objects

internal suspend fun hostExtractor(url: String): String {
    val host = URL(url).host
    return try {
        InternetDomainName.from(Objects.requireNonNull(host))
            .topPrivateDomain()
            .toString()
            .lowercase()
    } catch (e: Throwable) {
        host!!.lowercase()
    }
}
