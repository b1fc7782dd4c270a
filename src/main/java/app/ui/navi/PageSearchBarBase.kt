/*
 * Base for the page search bar view, holding its binding and search state and showing the match
 * counter.
 */
package app.ui.navi

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.binding.PageSearchBarBinding

abstract class PageSearchBarBase(context: Context?, attrs: AttributeSet?, defStyle: Int) : FrameLayout(context!!, attrs, defStyle) {
    lateinit var binding: PageSearchBarBinding
    var action: SearchBarState? = null
    fun setPageCounter(currentPage: Int, totalPages: Int) {
        // No bounds checks: 3 and 10 read "3/10", and 0 and 0 read "0/0".
        val pageInfo = "$currentPage/$totalPages"
        binding.tvCount.text = pageInfo
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
