/*
 * Flattens a two-level list of groups and their children into RecyclerView positions, where each
 * group takes one row followed by one row per child. Subclasses supply getChildCount. Group count,
 * view types, item ids and binding all walk the groups in order with the same running position, so
 * they agree on which rows are groups. The adapter must also be a TreeAdapterBase and a
 * TreeItemNode, since it casts itself to both to reach its groups, selection state and click
 * handling.
 */
package app.garbage

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.browser.callbacks.TabActionListener
import app.cache.CacheManager
import com.bumptech.glide.MiscUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

abstract class GroupedRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    abstract fun getChildCount(groupPosition: Int): Int

    fun getGroupCount(): Int {
        // Casting to TreeAdapterBase throws ClassCastException for any subclass that is not one; a
        // null children list counts as no groups.
        val groupCount = (this as TreeAdapterBase).children?.size ?: 0
        require(groupCount >= 0) { "GroupCount can not be less than 0 !" }
        return groupCount
    }

    /**
     * Sums one row per group plus every child. For child counts [2, 3] this gives 2 + 5 = 7 rows:
     * group 0 at 0, its children at 1-2, group 1 at 3, its children at 4-6.
     */
    final override fun getItemCount(): Int {
        val groupCount = this.getGroupCount()
        var count = groupCount
        var groupPosition = 0

        while (groupPosition < groupCount) {
            count += this.getChildCount(groupPosition)
            groupPosition++
        }
        return count
    }

    /**
     * Any position that falls on a group or child row returns -1; positions past the last row fall
     * through to the base adapter.
     */
    final override fun getItemId(position: Int): Long {
        val groupCount = this.getGroupCount()
        var groupPosition = 0
        var i = 0
        // i holds the position of the current group's row; after skipping that row and its
        // children, i is the next group's row.
        while (groupPosition < groupCount) {
            if (i == position) {
                return -1L
            }

            ++i
            i += this.getChildCount(groupPosition)
            if (i > position) {
                return -1L
            }
            groupPosition++
        }
        return super.getItemId(position)
    }


    /**
     * Returns -1 for a group row, 1 for a child row and 0 past the end; onCreateViewHolder keys on
     * these values. For counts [2, 3] and position 4, group 0 moves i from 0 to 3, which is not
     * past 4. Group 1 sits at row 3, then i becomes 7 > 4, so the row is a child and 1 is
     * returned.
     */
    final override fun getItemViewType(position: Int): Int {
        val groupCount = this.getGroupCount()
        var childPosition = 0
        var i = 0

        while (childPosition < groupCount) {
            if (i == position) {
                return -1
            }

            ++i
            i += getChildCount(childPosition)
            if (i > position) {
                return 1
            }
            childPosition++
        }

        return 0
    }

    /**
     * Finds the row with the same walk as getItemViewType: j is the current group's row, i its
     * first child's row, and the child index is position - i. With counts [2, 3] and position 5,
     * group 1 gives j = 3, i = 4, then j = 7 > 5, so the row is child 1 of group 1.
     */
    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var j = 0
        var i: Int
        val groupCount = getGroupCount()
        var count = 0
        while (count < groupCount) {
            if (j == position) {
                // Group rows need the adapter to be a TreeItemNode and the holder an
                // ItemViewHolder, otherwise ClassCastException is thrown; a missing group skips
                // binding.
                val treeItemNode = this as TreeItemNode
                val itemViewHolder = holder as ItemViewHolder
                val group = treeItemNode.children?.get(count) ?: return
                // Selection is refreshed from isGroupSelected on every bind, and both the check
                // icon and the indicator below read this value.
                group.isSelectedIncludeHidden = treeItemNode.isGroupSelected(count)

                val groupViewHolder = itemViewHolder as? GroupViewHolder
                groupViewHolder?.let { gvh ->
                    val pos = gvh.bindingAdapterPosition

                    val tabHash = treeItemNode.getValueList()

                    val divider = gvh.divider
                    // The divider is hidden only on the row at adapter position 0.
                    if (pos == 0) {
                        divider?.visibility = View.GONE
                    } else {
                        divider?.visibility = View.VISIBLE
                    }
                    val arrowContainer = gvh.arrowContainer
                    if (arrowContainer != null) {
                        arrowContainer.isClickable = false
                    }
                    val titleText = gvh.titleText
                    titleText?.text = group.title
                    // The header size comes from group.maxAge formatted as a file size, shown as
                    // the value directly followed by its unit.
                    val titleSize = MiscUtils.formatFileSize(group.maxAge, true)
                    val sz = gvh.sizeText
                    sz?.text = "${MiscUtils.formatFileSizeValue(titleSize)}${titleSize.suffix}"
                    val checkIcon2 = gvh.checkIcon
                    // Picks one of two drawables depending on whether the group is selected.
                    val res = if (group.isSelectedIncludeHidden) {
                        2131232123
                    } else {
                        2131232127
                    }

                    checkIcon2?.setImageResource(res)
                    // Types 0 and 1 share one icon and type 2 uses another; other types leave the
                    // icon view unchanged.
                    when (group.type) {
                        0 -> gvh.typeIcon?.setImageResource(2131231238)
                        1 -> gvh.typeIcon?.setImageResource(2131231238)
                        2 -> gvh.typeIcon?.setImageResource(2131231236)
                        else -> {}
                    }

                    val checkContainer = gvh.checkContainer
                    // This listener gets the group, the value list, the group index and mode 1.
                    // The row's click target gets a separate listener built from the adapter node,
                    // the index and the holder.
                    checkContainer?.setOnClickListener(
                        MultiActionClickListener(
                            group,
                            tabHash,
                            count,
                            1
                        )
                    )
                    val indicator = gvh.indicator
                    if (group.isSelectedIncludeHidden) {
                        indicator?.visibility = View.VISIBLE
                    } else {
                        indicator?.visibility = View.GONE
                    }

                    val listener = MultiActionClickListener(
                        treeItemNode,
                        count, gvh
                    )
                    gvh.clickTarget?.setOnClickListener(listener)
                }

                return
            }

            i = j + 1
            j = this.getChildCount(count) + i
            if (j > position) {
                // Child index within the group, counted from the group's first child row.
                val child = position - i

                val treeItemNode = this as TreeItemNode
                val rowViewHolder = holder as RowViewHolder
                val group = treeItemNode.children?.get(count) ?: return
                // Children come from group.excludes; a null list or a missing group skips binding.
                val item = group.excludes?.get(child) ?: return

                val childViewHolder = rowViewHolder as? ChildViewHolder

                childViewHolder?.let { cvh ->
                    val bnd = treeItemNode.getTyped()
                    val tp = item.type
                    val titleText = cvh.titleText
                    val icon = cvh.thumbnail
                    // Each listed type gets a fixed title or its path, plus a fixed icon. Type 4
                    // uses the APK's own icon when present and falls back to a drawable otherwise.
                    // Any other type loads item.data through Glide.
                    when (tp) {
                        14 -> {
                            titleText.text = cvh.itemView.context.resources.getString(2131951730)
                            Glide.with(icon).load(2131232235).into(icon)
                        }
                        2, 6, 8, 9 -> {
                            titleText.setText(item.path)
                            Glide.with(icon).load(2131232235).into(icon)
                        }
                        3 -> {
                            titleText.text = cvh.itemView.context.resources.getString(2131952273)
                            Glide.with(icon).load(2131231239).into(icon)
                        }
                        4 -> {
                            val path = item.path
                            titleText.text = path
                            val apkInfo = item.apkInfo
                            if (apkInfo?.icon != null) {
                                icon.setImageDrawable(apkInfo.icon)
                            } else {
                                icon.setImageResource(2131232129)
                            }
                        }
                        31 -> {
                            titleText.text = cvh.itemView.context.resources.getString(2131952277)
                            Glide.with(icon).load(2131231239).into(icon)
                        }
                        32 -> {
                            titleText.text = cvh.itemView.context.resources.getString(2131952275)
                            Glide.with(icon).load(2131231239).into(icon)
                        }
                        33 -> {
                            titleText.setText(item.path)
                            Glide.with(icon).load(2131231239).into(icon)
                        }
                        else -> {
                            titleText.setText(item.path)
                            var request = Glide.with(icon)
                                .`as`(Drawable::class.java)
                                .load(item.data as Any?)
                            // Raw bytes: no disk cache and no memory cache unless already set
                            if (!request.isDiskCacheStrategySet) {
                                request = request.apply(
                                    RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                )
                            }
                            if (!request.isSkipMemoryCacheSet) {
                                request = request.apply(RequestOptions.skipMemoryCacheOf(true))
                            }
                            request.into(icon)
                        }
                    }

                    // dateText receives the formatted size, while sizeText gets a fixed string
                    // resource.
                    val formatSize = CacheManager.formatSize(item.size)

                    val dateText = cvh.dateText
                    dateText.text = formatSize

                    val sizeText = cvh.sizeText
                    sizeText.setText(2131952288)

                    val status = item.status
                    val checkIcon = cvh.checkIcon
                    // Statuses 0 and 1 share one icon and status 2 uses another; other statuses
                    // leave the icon as it was.
                    when (status) {
                        0, 1 -> checkIcon.setImageResource(2131231238)
                        2 -> checkIcon.setImageResource(2131231236)
                        else -> {}
                    }

                    checkIcon.isSelected = item.selected
                    // The check handler receives the group, holder, item, the value from getTyped
                    // and both indices, so it can locate this child again.
                    val typedHandler = ChildCheckClickListener(
                        group,
                        childViewHolder, item, bnd, count, child
                    )
                    checkIcon.setOnClickListener(typedHandler)

                    val tabListener = TabActionListener(2, item, cvh)
                    
                    val rootLayout = cvh.rootLayout
                    rootLayout.setOnClickListener(tabListener)

                    // The container is hidden for the first child of each group and shown for
                    // every later one.
                    cvh.itemContainer.visibility = if (child != 0) View.VISIBLE else View.GONE
                }

                return
            }
            ++count
        }
    }

    /**
     * Maps the types from getItemViewType to layouts. -1 gives a group holder when there is at
     * least one group, and 1 gives a child holder only if some group has a child. Anything else,
     * including 0, falls back to a group holder.
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val groupCount = this.getGroupCount()
        var i = 0
        var layoutId: Int
        while (i < groupCount) {
            // Checked inside the loop, so this branch needs groupCount > 0; the check itself does
            // not depend on i.
            if (1 == -viewType) {
                layoutId = 2131558910
                val inflate =
                    LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
                return GroupViewHolder(inflate)
            }

            val childCount = this.getChildCount(i)
            var j = 0
            while (j < childCount) {
                // Reached only for a group with at least one child; the result does not depend on
                // i or j.
                if (1 == viewType) {
                    layoutId = 2131558911
                    val inflate =
                        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
                    return ChildViewHolder(inflate)
                }
                ++j
            }
            i++
        }

        layoutId = 2131558910
        val inflate =
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return GroupViewHolder(inflate)
    }
}
