/*
 * Adapts a list of div pages to a RecyclerView-backed pager, binding each page into its holder's
 * frame and applying per-position translation offsets. When isInfiniteScrollEnabled is set, each
 * real index sits two adapter positions higher, so the insert and remove callbacks shift by 2 and
 * also re-bind positions near the list ends. currentPosition and itemRemovalCount are working
 * state: PagerItemsUpdater resets them before a diff and reads them afterwards to choose the page
 * to restore. PagerScrollListenerToggle flips the loop flag and moves the current item to match.
 */
package ui.pager

import adapters.LoopedItemList
import adapters.VisibilityAwareAdapter
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binding.BindingContext
import binding.DivBinder
import binding.DivViewCreator
import compare.DivComparator
import divutil.DivUtils
import lambdas.AdapterAction
import logging.LogSettings
import model.PathlessDiv
import pageitems.DivItem
import paths.DivStatePath
import util.Utils
import views.DivHolderView
import views.DivPagerView

class DivPagerAdapter(
    items: List<DivItem>,
    val bindingContext: BindingContext,
    val divBinder: DivBinder,
    val pageTranslations: SparseArray<Float>,
    val viewCreator: DivViewCreator,
    val path: DivStatePath,
    val isNested: Boolean,
    val pagerView: DivPagerView,
) : VisibilityAwareAdapter(items) {

    /**
     * 0 makes onBindViewHolder move pages along translationX; any other value uses translationY.
     */
    var orientation: Int = 0

    /**
     * Counts onItemRemoved calls since PagerItemsUpdater last reset it to 0; that class compares
     * it with the old item count.
     */
    var itemRemovalCount = 0

    /**
     * Page index tracked across a diff: PagerItemsUpdater sets it, then the insert and remove
     * callbacks move it so it keeps pointing at the same page.
     */
    var currentPosition = -1


    var isInfiniteScrollEnabled = false

    /**
     * Supplies getItemCount and maps adapter positions to items in onBindViewHolder.
     */
    val itemCounter = LoopedItemList(this, 1)


    override fun onItemInserted(position: Int) {
        if (!isInfiniteScrollEnabled) {
            notifyItemInserted(position)

            // An insert at or before the tracked page pushes it one forward; inserting at 2 while
            // on 2 leaves it at 3.
            if (currentPosition >= position) {
                currentPosition++
            }

            return
        }

        // In looped mode real index 0 lives at adapter position 2, after the two leading
        // positions.
        notifyItemInserted(position + 2)

        notifyEdgeItemsChanged(position)

        if (currentPosition >= position + 2) {
            currentPosition++
        }
    }

    override fun onItemRemoved(position: Int) {
        itemRemovalCount++

        if (!isInfiniteScrollEnabled) {
            notifyItemRemoved(position)

            // The comparison is strict, so removing the tracked page itself leaves the index
            // unchanged and it then points at the page that moved into that slot.
            if (currentPosition > position) {
                currentPosition--
            }

            return
        }

        notifyItemRemoved(position + 2)

        // The positions near the ends are re-bound as well, since in looped mode they may show the
        // changed item.
        notifyEdgeItemsChanged(position)

        if (currentPosition > position + 2) {
            currentPosition--
        }
    }

    /**
     * Уведомим адаптер об изменении двух спарсенных элементов около [position].
     */
    fun notifyEdgeItemsChanged(position: Int) {
        val items = visibleItems

        // With 5 visible items, position 0 re-binds 5 and 6, position 1 re-binds only 6, position
        // 3 re-binds 0 and 1, and position 4 re-binds 1 and 2. Positions from 2 to size minus 3,
        // and any at or past size, re-bind nothing; for very short lists the first branch wins.
        when {
            position in 0 until 2 -> {
                notifyItemRangeChanged(items.size + position, 2 - position)
            }

            position < items.size && items.size - 2 <= position -> {
                notifyItemRangeChanged(position - items.size + 2, 2)
            }
        }
    }

    override fun getItemCount() = itemCounter.count()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as DivPagerViewHolder

        // itemCounter maps the adapter position, which may include the looped offset, to an item.
        val divItem = itemCounter.get(position)
        val resolver = divItem.resolver
        val bindingContext = bindingContext.withResolver(resolver)
        val div = divItem.div
        val frame = holder.frame
        val divView = bindingContext.divView
        // When this check returns true the frame is left untouched and only oldDiv is recorded;
        // the translation below is still applied.
        if (com.bumptech.glide.d_2.C(frame, divView, div)) {
            holder.oldDiv = div
        } else {
            val newResolver = bindingContext.expressionResolver
            val oldDiv = holder.oldDiv
            var view: View? = null
            val currentChild = frame.getChildAt(0)
            // The existing child is kept only if it carries its own resolver and DivComparator
            // accepts replacing the old div with the new one under the two resolvers.
            if (currentChild != null && oldDiv != null) {
                val oldResolver = (currentChild as? DivHolderView)?.bindingContext?.expressionResolver
                if (oldResolver != null &&
                    DivComparator.areDivsReplaceable(oldDiv, div, oldResolver, newResolver)
                ) {
                    view = currentChild
                }
            }
            if (view == null) {
                if (oldDiv != null) {
                    LogSettings.level
                }
                // Release the views of the old page before creating the new one
                var index = 0
                while (index < frame.childCount) {
                    val child = frame.getChildAt(index++) ?: throw IndexOutOfBoundsException()
                    Utils.releaseView(divView.`getReleaseViewVisitor$div_release`(), child)
                }
                frame.removeAllViews()
                view = holder.viewCreator.create(div, newResolver)
                frame.addView(view)
            }
            if (holder.isNested) {
                // Tag the page frame with its position
                frame.setTag(2131362705, position)
            }
            holder.oldDiv = div
            val pathUnit = DivUtils.getChildPathUnit(div.value(), position)
            // Child paths are cached per path unit; a PathlessDiv binds under the parent path
            // itself.
            val itemPath = holder.childPaths.getOrPut(pathUnit) {
                val parentPath = holder.parentPath
                if (div.value() is PathlessDiv) parentPath else parentPath.append(pathUnit)
            }
            val holderContext = holder.bindingContext
            val runtimeVisitor = bindingContext.runtimeVisitor
            // A resolver that differs from the holder's own is reported under the item's full path
            // before binding.
            if (holderContext.expressionResolver != newResolver) {
                DivUtils.reportPathChanged(
                    runtimeVisitor, div.value(), itemPath.fullPath.value, newResolver,
                    holderContext.expressionResolver
                )
            }
            holder.divBinder.bind(bindingContext, view, div, itemPath)
            runtimeVisitor?.visit(div.value())
        }

        // Offsets are keyed by adapter position; a position with no entry keeps whatever
        // translation the recycled holder already had.
        val translationOffset = pageTranslations[position]
        if (translationOffset != null) {
            if (orientation == 0) {
                holder.itemView.translationX = translationOffset
            } else {
                holder.itemView.translationY = translationOffset
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return DivPagerViewHolder(
            bindingContext,
            PagerPageLayout(bindingContext.divView.`getContext$div_release`(), AdapterAction(this, 25)),
            divBinder, viewCreator, path, isNested
        )
    }
}
