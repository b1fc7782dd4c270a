/*
 * Switches a pager between looped and plain modes: it updates the adapter's flag, re-binds every
 * position and moves the current item so the same page stays shown, then attaches or detaches the
 * loop scroll listener. The listener is kept in scrollListenerHolder so the instance that was
 * added is the one later removed.
 */
package ui.pager

import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import views.DivPagerView

class PagerScrollListenerToggle(
    val pagerView: DivPagerView,
    val scrollListenerHolder: Ref.ObjectRef<RecyclerView.OnScrollListener?>,
    divPagerBinder: DivPagerBinder,
    val recyclerView: RecyclerView
) : Function1<Boolean, Unit> {
    override fun invoke(isLooped: Boolean) {
        val adapter = pagerView.viewPager.adapter as? DivPagerAdapter
        if (adapter != null) {
            val wasLooped = adapter.isInfiniteScrollEnabled

            // Nothing shifts when the mode is unchanged, so repeated calls with the same value do
            // not move the page.
            if (wasLooped != isLooped) {
                // Кешируем в адаптере состояние зацикленности.
                adapter.isInfiniteScrollEnabled = isLooped

                adapter.notifyItemRangeChanged(0, adapter.itemCounter.count())

                // При выключении зацикленности сдвигаем текущую позицию на 2
                // в левую сторону, при включении - на 2 в правую сторону.
                // 2 - это две "виртуальных" позиции, которые добавляются адаптером при
                // зацикленности.
                with(adapter.pagerView) {
                    // Turning looping on while on index 1 selects 3, the same page after the two
                    // leading positions.
                    `setCurrentItem$div_release`(`getCurrentItem$div_release`() + if (isLooped) 2 else -2)
                }
            }
        }

        when (isLooped) {
            false -> {
                scrollListenerHolder.element?.let { recyclerView.removeOnScrollListener(it) }
            }

            true -> {
                // The listener is created on first use and stored, so later calls reuse that
                // instance.
                recyclerView.addOnScrollListener(
                    scrollListenerHolder.element
                        ?: PagerScrollListener(pagerView).also {
                            scrollListenerHolder.element = it
                        }
                )
            }
        }
    }

}
