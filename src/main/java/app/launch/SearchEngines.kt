package app.launch

import com.ixvoro.quick.browser.R
import java.net.URLEncoder

/** A web search engine: the key stored under KEY_CURRENT_SEARCH_ENGINE, its name, icon and query address. */
data class SearchEngine(val key: String, val nameRes: Int, val iconRes: Int, val queryUrl: String)

/** The search engines the address bars offer; the chosen one's key is kept under KEY_CURRENT_SEARCH_ENGINE. */
object SearchEngines {
    /** In the order of getIconResId's schemes 0 to 4, whose icons they show. */
    @JvmField
    val engines: List<SearchEngine> = listOf(
        SearchEngine("google", R.string.engine_google, getIconResId(0), "https://www.google.com/search?q="),
        SearchEngine("duckduckgo", R.string.engine_duckduckgo, getIconResId(1), "https://duckduckgo.com/?q="),
        SearchEngine("bing", R.string.engine_bing, getIconResId(2), "https://www.bing.com/search?q="),
        SearchEngine("baidu", R.string.engine_baidu, getIconResId(3), "https://www.baidu.com/s?wd="),
        SearchEngine("yandex", R.string.engine_yandex, getIconResId(4), "https://yandex.com/search/?text=")
    )

    /** The chosen engine; an unknown or missing key gives the first one. */
    @JvmStatic
    fun currentEngine(): SearchEngine {
        val key = KeyValueStore.getString("KEY_CURRENT_SEARCH_ENGINE", null)
        return engines.firstOrNull { it.key == key } ?: engines[0]
    }

    /** The current engine's results address for query, e.g. "a b" gives ".../search?q=a+b". */
    @JvmStatic
    fun buildSearchUrl(query: String): String =
        currentEngine().queryUrl + URLEncoder.encode(query.trim(), "UTF-8")
}
