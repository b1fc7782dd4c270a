/*
 * One callback type whose behavior depends on the action code given at construction. Codes 0, 1
 * and 2 expect a View and forward the click, clear the field, or perform the bar's action. Any
 * other code expects a SearchEngine: it shows that engine's icon, stores its key and posts a
 * UnusedMarkerM event. A wrong argument type fails at the cast.
 */
package app.search.actions

import android.view.View
import app.analytics.UnusedMarkerM
import app.event.EventBus
import app.launch.KeyValueStore
import app.launch.SearchEngine
import com.ixvoro.quick.browser.ui.search.widget.SearchInputBar

class SearchInputBarAction(
    val searchInputBar: SearchInputBar,
    val action: Int,
) : Function1<Any, Unit> {
    override fun invoke(value: Any) {
        when (action) {
            0 -> {
                value as View
                searchInputBar.searchCallback?.onClick()
            }

            1 -> {
                value as View
                searchInputBar.binding.etSearch.setText("")
                // Resets the bar's action to 0 together with the cleared text.
                searchInputBar.action = 0
            }

            2 -> {
                value as View
                searchInputBar.performAction()
            }

            else -> {
                val searchEngine = value as SearchEngine
                searchInputBar.binding.ivEngineIcon.setImageResource(searchEngine.iconRes)
                KeyValueStore.putValue(searchEngine.key, "KEY_CURRENT_SEARCH_ENGINE")
                EventBus.get(UnusedMarkerM::class.java.name).post(UnusedMarkerM())
            }
        }
    }
}
