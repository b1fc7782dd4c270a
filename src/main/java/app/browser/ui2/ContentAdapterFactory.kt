package app.browser.ui2

import androidx.recyclerview.widget.ConcatAdapter
import app.launch.AppScope
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import kotlinx.coroutines.launch

/**
 * Case 0 builds the list adapter. Any other value wraps the current historyAdapter value, so that
 * value must be a NewsAdapter.
 */
class ContentAdapterFactory(val owner: AbstractHistoryActivity,val caseIndex:Int):() -> Any? {
    override fun invoke(): Any? {
        when(caseIndex) {
            0->{
                return NewsAdapter(owner)
            }
            else->{
                // The footer's listener is kind 9 of app.adapter.StateHolder, a merged class of
                // library glue that stays out of the build and holds no body for that kind:
                /*
                val stateHolder=StateHolder(owner,9)
                */
                // At the list's end (or on the footer's retry) the next page loads.
                val stateHolder = object : TrailingLoadStateAdapter.OnTrailingListener {
                    override fun onLoad() {
                        AppScope.appScope.launch { FetchContentContinuation(owner.viewModel).fetch() }
                    }

                    override fun onFailRetry() = onLoad()
                }
                val content=owner.historyAdapter.value as NewsAdapter
                val config=ConcatAdapter.Config.DEFAULT
                val footer=FileItemViewHolder(
                  enableHorizontalLayout = true,
                ).apply {
                    // Footer actions are sent to the StateHolder.
                    this.onAction = stateHolder
                }
                return QuickAdapterHelper.Builder(content).setTrailingLoadStateAdapter(footer).setConfig(config).build()
            }
        }
    }
}
