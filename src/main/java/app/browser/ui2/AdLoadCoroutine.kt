/*
 * Starts the native ad check for one history list position. It stores the recycler view's layout
 * manager in a shared reference and waits 16 ms. It then runs AdVisibilityCoroutine on the main
 * dispatcher, because that check touches views, and waits 33 ms more before returning.
 */
package app.browser.ui2

import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ActivityHistoryBinding
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class AdLoadCoroutine(
    private val position: Int,
    private val newsAdapter: HistoryBaseActivity,
    private val adapter: NewsAdapter2,
    private val adItem: NativeHistoryItem,
    private val adContainer: RelativeLayout
) {
    companion object {
        private suspend fun loadAdsWithDelay(
            layoutManagerRef: Ref.ObjectRef<LinearLayoutManager>,
            position: Int,
            adapter: NewsAdapter2,
            newsAdapter: HistoryBaseActivity,
            adItem: NativeHistoryItem,
            adContainer: RelativeLayout
        ) {
            withContext(Dispatchers.Main) {
                AdVisibilityCoroutine(
                    layoutManagerRef = layoutManagerRef,
                    position = position,
                    adapter = adapter,
                    newsAdapter = newsAdapter,
                    adItem = adItem,
                    adContainer = adContainer
                ).invoke()
            }
            delay(33)
        }

    }

    /**
     * Holds the layout manager read in invoke; the visibility check reads the first and last
     * visible positions from it.
     */
    private val layoutManagerRef = Ref.ObjectRef<LinearLayoutManager>()

    suspend fun invoke() {
        // Both casts throw if the activity's binding is not an ActivityHistoryBinding or the list
        // uses another layout manager, and nothing in this class catches that.
        val binding = newsAdapter.binding as ActivityHistoryBinding
        layoutManagerRef.element = binding.recyclerView.getLayoutManager() as LinearLayoutManager
        delay(16)
        loadAdsWithDelay(
            layoutManagerRef,
            position,
            adapter,
            newsAdapter,
            adItem,
            adContainer
        )
    }
}
