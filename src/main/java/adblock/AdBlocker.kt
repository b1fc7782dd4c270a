package adblock

import app.launch.KeyValueStore
import app.util2.AppContextHolder
import java.util.Locale

/**
 * Ad blocking of a page's sub-resources (MediaWebViewClient.shouldInterceptRequest): requests to a
 * listed ad host, or to a subdomain of one, are answered with an empty body unless the page's host
 * is whitelisted. The switch is the menu's ad-block setting (key "adjzxcniv", on by default).
 */
object AdBlocker {

    /** Page hosts whose requests are never filtered. */
    val whitelist = HashSet<String>()

    /** Ad hosts, lower case, read once from the app's asset [HOSTS_ASSET] (one host a line). */
    val adHosts: Set<String> by lazy { loadHosts() }

    var enabled: Boolean
        get() = KeyValueStore.getBoolean("adjzxcniv", true)
        set(value) = KeyValueStore.putValue(value, "adjzxcniv")

    /** True when host or one of its parent domains is a listed ad host. */
    fun isAdHost(host: String): Boolean {
        var name = host.lowercase(Locale.ROOT)
        while (name.isNotEmpty()) {
            if (adHosts.contains(name)) return true
            val dot = name.indexOf('.')
            if (dot < 0) break
            name = name.substring(dot + 1)
        }
        return false
    }

    private fun loadHosts(): Set<String> = try {
        AppContextHolder.application().assets.open(HOSTS_ASSET).bufferedReader().useLines { lines ->
            lines.map { it.substringBefore('#').trim().lowercase(Locale.ROOT) }.filter { it.isNotEmpty() }.toHashSet()
        }
    } catch (e: Exception) {
        // No host list shipped: nothing is blocked.
        emptySet()
    }

    private const val HOSTS_ASSET = "ad_hosts.txt"
}
