/*
 * Setup step for the garbage base activity, chosen by mode. Mode 0 returns whatever finishWithAd
 * returns for the owner. Any other mode builds an empty news feed adapter, wires scroll tracking
 * and item clicks on the binding's recycler view, and returns the adapter.
 */
package app.garbage

import app.binding.TaskEndBinding
import app.browser.DownloadRegistry
import app.feed.NewsFeedAdapter
import app.feed.VisibleRange
import app.feed.VisibleRangeScrollListener
import media.playback.MultiHandler

class ListSetupAction(
    private val owner: GarbageBaseActivity,
    private val mode: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (mode) {
            0 -> GarbageBaseActivity.finishWithAd(owner)
            else -> {
                val adapter = NewsFeedAdapter(owner, ArrayList())
                // The owner's binding must be a TaskEndBinding, otherwise this cast throws.
                val recyclerView = (owner.binding as TaskEndBinding).recyclerView
                val listAction = GarbageListAction(owner, 1)
                val descriptor = DownloadRegistry(listAction, adapter, recyclerView, 18)
                // Visible-range changes reach DownloadRegistry (kind 18), which is built with
                // GarbageListAction mode 1.
                recyclerView.addOnScrollListener(
                    VisibleRangeScrollListener(
                        VisibleRange(
                            descriptor
                        )
                    )
                )
                // Item clicks go to MultiHandler kind 3 along with the adapter and owner.
                adapter.setOnItemClickListener(MultiHandler(3, adapter, owner))
                adapter
            }
        }
    }
}
