package app.browser.ui2

import androidx.recyclerview.widget.ConcatAdapter
import app.adapter.StateHolder
import app.concat.ConcatHolder

/**
 * Case 0 builds the list adapter. Any other value wraps the current historyAdapter value, so that
 * value must be a NewsAdapter.
 */
class ContentAdapterFactory(val owner: AbstractHistoryActivity,val caseIndex:Int):kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): Any? {
        when(caseIndex) {
            0->{
                return NewsAdapter(owner)
            }
            else->{
                val stateHolder=StateHolder(owner,9)
                val content=owner.historyAdapter.value as NewsAdapter
                val config=ConcatAdapter.Config.DEFAULT
                val footer=FileItemViewHolder(
                  enableHorizontalLayout = true,
                ).apply {
                    // Footer actions are sent to the StateHolder.
                    this.onAction = stateHolder
                }
                return ConcatHolder(content,footer,config)
            }
        }
    }
}
