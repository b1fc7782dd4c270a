/*
 * One click listener serves three roles, picked by kind. Kind 0, built by the secondary
 * constructor, expands or collapses a group row in a TreeItemNode adapter and updates the row's
 * chevron and divider. Kind 1 selects or clears a whole ScanOptions group, rewrites its children's
 * state and selected paths, then recomputes the total selected bytes across every group. Any other
 * kind sends a chosen search prompt back from SearchActivity2 as a URL. sourceTag and target hold
 * a different type for each kind and are cast on every click, so they must match the kind.
 */
package app.garbage

import app.analytics.AnalyticsReporter
import app.binding.CleanerBinding
import app.browser.BarcodeValueList
import app.cache.CacheManager
import app.cleaner.ScanOptions
import app.launch.SearchEngines
import app.launch.isWebUrl
import app.search.SearchActivity2
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity
import com.bumptech.glide.MiscUtils
import kotlin.jvm.internal.Ref

class MultiActionClickListener(
    val sourceTag: Any,
    private val target: Any?,
    private val position: Int,
    private val kind: Int,
) : android.view.View.OnClickListener {

    /**
     * Builds the expand and collapse listener, kind 0, for a group row.
     */
    constructor(target: TreeItemNode, position: Int, extra: GroupViewHolder) : this(
        sourceTag = target,
        target = extra,
        position = position,
        kind = 0,
    )

    override fun onClick(v: android.view.View) {
        when (kind) {
            0 -> {
                if (!CacheManager.enabled) return
                val callback = sourceTag as TreeItemNode
                // toggled is the state before the click, and it also picks the chevron and divider
                // at the end.
                val toggled = callback.isExpanded(position)
                val expandFlagSet = callback.flagSet
                // When isExpanded is true, the group's child rows are removed and its bit in
                // flagSet is set; otherwise the bit is cleared and the rows are inserted.
                if (toggled) {
                    if (position >= 0 && position < callback.getGroupCount() && callback.isExpanded(position)) {
                        val childRows = callback.getChildCount(position)
                        if (childRows > 0) {
                            // Adapter position of the group's first child row
                            val childRange = if (callback.getChildCount(position) <= 0) {
                                -1
                            } else if (position < callback.getGroupCount() && position >= 0) {
                                // Each earlier group takes its own row plus its child rows. For
                                // example, groups with 2 and 3 children give 3 + 4 = 7 for group
                                // 2, so its child rows start at 8.
                                var result = 0
                                repeat(position) { groupIndex ->
                                    result += 1 + callback.getChildCount(groupIndex)
                                }
                                result
                            } else {
                                -1
                            }
                            val rowStart = if (childRange != -1) childRange + 1 else -1
                            if (rowStart != -1) {
                                val count = callback.getChildCount(position)
                                if (count > 0) {
                                    // count and childRows both come from getChildCount(position),
                                    // so the whole child range is removed.
                                    callback.notifyItemRangeRemoved(rowStart, if (count < childRows) count else childRows)
                                }
                            }
                        }
                        expandFlagSet.set(position)
                    }
                } else if (position >= 0 && position < callback.getGroupCount() && !callback.isExpanded(position)) {
                    expandFlagSet.clear(position)
                    val childRows = callback.getChildCount(position)
                    if (childRows > 0 && position >= 0 && position < callback.getGroupCount() && callback.getChildCount(position) >= 0) {
                        // This uses the same row sum as the collapse path, and the insert starts
                        // one past the group's own row.
                        var childRange = 0
                        repeat(position) { groupIndex ->
                            childRange += 1 + callback.getChildCount(groupIndex)
                        }
                        callback.notifyItemRangeInserted(childRange + 1, childRows)
                    }
                }
                val holder = target as GroupViewHolder
                // A before-click state of true shows the start chevron and hides the divider;
                // false shows the down chevron and the divider.
                holder.expandIcon?.setImageResource(if (!toggled) (R.drawable.indicator_chevron_down) else (R.drawable.indicator_chevron_start))
                holder.divider?.visibility = if (toggled) android.view.View.GONE else android.view.View.VISIBLE
            }
            1 -> {
                if (!CacheManager.enabled) return
                // The view's selected state is flipped and copied to group.recursive before the
                // host check, so both change even when target is null.
                v.isSelected = !v.isSelected
                val recursive = v.isSelected
                val group = sourceTag as ScanOptions
                group.recursive = recursive
                val host = target as BarcodeValueList? ?: return
                val attempting = !v.isSelected
                val hostAdapter = host.adapter as TreeItemNode
                val fileType = hostAdapter.groupList ?: return
                val callback = (host.activity as GarbageActivity)::changeChooseTrashSize
                val forwardCallback = callback
                // minSize is treated as the group's selected bytes and maxAge as its total. Mode 0
                // or 1 selects everything by adding the unselected rest (maxAge 500 with minSize
                // 200 adds 300), and mode 2 clears everything. Any other mode uses the inverse of
                // the view's new state.
                val bulkTarget = when (group.mode) {
                    0 -> {
                        CacheManager.updateSelectedSize(group.maxAge)
                        group.minSize = group.maxAge
                        group.mode = 2
                        true
                    }
                    1 -> {
                        CacheManager.updateSelectedSize(group.maxAge - group.minSize)
                        group.minSize = group.maxAge
                        group.mode = 2
                        true
                    }
                    2 -> {
                        CacheManager.updateSelectedSize(-group.maxAge)
                        group.minSize = 0L
                        group.mode = 0
                        false
                    }
                    else -> attempting
                }
                // Flags 1 and 3 select by paths: each parcel item's name or else its tags, or the
                // child's items. This applies to type 1 children, or to every child with flag 3.
                // Other flags select each child by its name.
                when (group.flags) {
                    1, 3 -> {
                        val targets = group.excludes ?: emptyList()
                        targets.forEach { child ->
                            if (child.type == 1 || group.flags == 3) {
                                val cacheItems = child.parcelItems
                                if (cacheItems != null) {
                                    cacheItems.forEach { item ->
                                        val name = item.name
                                        if (name == null) {
                                            item.tags?.forEach { tag ->
                                                if (bulkTarget) CacheManager.addSelected(tag) else CacheManager.removeSelected(tag)
                                            }
                                        } else if (bulkTarget) {
                                            CacheManager.addSelected(name)
                                        } else {
                                            CacheManager.removeSelected(name)
                                        }
                                    }
                                } else {
                                    val names = child.items ?: emptyList()
                                    names.forEach { name ->
                                        if (bulkTarget) CacheManager.addSelected(name) else CacheManager.removeSelected(name)
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        val names = group.excludes ?: emptyList()
                        names.forEach { child ->
                            if (bulkTarget) {
                                CacheManager.addSelected(child.name.orEmpty())
                            } else {
                                CacheManager.removeSelected(child.name.orEmpty())
                            }
                        }
                    }
                }
                // Every child takes the group's mode as its status, so after a select-all or
                // clear, a later child tap sees 0 or 2 and adds or removes its full size.
                val selectionMode = group.mode
                (group.excludes ?: emptyList()).forEach { child ->
                    child.status = selectionMode
                    child.selected = bulkTarget
                    child.parcelItems?.forEach { item ->
                        item.compressed = bulkTarget
                    }
                }
                // Unlike a child tap, the total is rebuilt from scratch over all groups, with mode
                // 1 counting minSize and mode 2 counting maxAge. For example, one group at mode 2
                // with maxAge 500 and one at mode 1 with minSize 120 give 620.
                var totalSelectedSize = 0L
                fileType.forEach { child ->
                    if (child == null) return@forEach
                    totalSelectedSize += when (child.mode) {
                        1 -> child.minSize
                        2 -> child.maxAge
                        else -> 0L
                    }
                }
                CacheManager.scannedBytes = totalSelectedSize
                val sized = MiscUtils.formatFileSize(totalSelectedSize, true)
                // This path passes -1 where a child tap passes its second row index.
                forwardCallback(position, -1, MiscUtils.formatFileSizeValue(sized), sized.suffix)
            }
            else -> {
                val activity = sourceTag as SearchActivity2
                (activity.binding as CleanerBinding).tvUrl.clearText()
                @Suppress("UNCHECKED_CAST")
                val selectedPrompt = target as Ref.ObjectRef<String>
                // A prompt that is already a web URL is used as is; anything else becomes a search
                // URL.
                val searchQuery = if (isWebUrl(selectedPrompt.element)) selectedPrompt.element else SearchEngines.buildSearchUrl(selectedPrompt.element)
                // Position 0 returns the query with false. Other positions log Hot_tag_click,
                // store the query as currentQuery and return it with true.
                if (position == 0) {
                    activity.returnResult(searchQuery, false)
                } else {
                    AnalyticsReporter.logEvent("Hot_tag_click")
                    activity.currentQuery = searchQuery
                    activity.returnResult(searchQuery, true)
                }
            }
        }
    }
}
