package app.search

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Waits briefly, then shows the keyboard and reloads the search page content
internal class SearchRefreshCoroutine(private val activity: SearchActivityImpl) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(200L)
        // The activity can finish or be destroyed during the delay, so views are touched only if
        // it is still alive.
        if (!activity.isDestroyed && !activity.isFinishing) {
            activity.binding.searchBar.showKeyboard()
            activity.clearSearchState()
            val viewModel = activity.viewModel
            // Ads load in the view model's scope, so the load is tied to the view model rather
            // than to this coroutine.
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                viewModel.loadAds()
            }
        }
    }
}
