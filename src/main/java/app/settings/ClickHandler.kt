/*
 * Click callback for list rows: functionId 0 marks one row of an ItemAdapter as selected, and any
 * other id restarts a coroutine job on a CategoryAdapter.
 */
package app.settings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.browser.ui2.CategoryAdapter
import app.browser.ui2.DelayedViewAction
import kotlinx.coroutines.launch

/**
 * mAdapter must be an ItemAdapter when functionId is 0 and a CategoryAdapter otherwise, or the
 * cast in invoke throws.
 */
class ClickHandler(
    val mAdapter: RecyclerView.Adapter<*>,
    val position: Int,
    val functionId: Int,
) : (View) -> Unit {

    override fun invoke(p1: View) {
        when (functionId) {
            0 -> {
                (mAdapter as ItemAdapter).selectedPosition = position
                // The whole list is refreshed because the row that was selected before must also
                // lose its check mark.
                mAdapter.notifyDataSetChanged()
            }
            else -> {
                // restart the delayed action for the clicked category
                (mAdapter as CategoryAdapter).job?.cancel(null)
                mAdapter.job = mAdapter.scope.launch {
                    DelayedViewAction(p1, mAdapter, position).run()
                }
            }
        }
    }
}
