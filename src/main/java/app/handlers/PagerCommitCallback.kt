package app.handlers

import app.launch.findRecyclerView
import app.shorts.ViewPagerFragment

/**
 * Runs when the shorts pager has taken a new list: opens the restored position of a handed-over
 * feed once, marks the first page as shown (its selection is not counted), and starts the current
 * page after layout. [kind] is the caller's code for this step.
 */
class PagerCommitCallback(private val fragment: ViewPagerFragment, private val kind: Int) : Runnable {
    override fun run() {
        val viewModel = fragment.getViewModel()
        val pager = fragment.binding.viewPager
        fragment.firstPageShown = true
        val restored = viewModel.restoredPosition
        if (viewModel.hasRestored && restored != null) {
            viewModel.restoredPosition = null
            pager.setCurrentItem(restored, false)
        }
        pager.post { playCurrent(pager) }
    }

    private fun playCurrent(pager: androidx.viewpager2.widget.ViewPager2) {
        if (fragment.isHidden || !fragment.isResumed) return
        val holder = pager.findRecyclerView()
            .findViewHolderForAdapterPosition(pager.currentItem)
        (holder as? app.shorts.ShortItemViewHolder3)?.onPlay()
    }
}
