/*
 * Handles a tap on a child row's check icon in the garbage list. It flips the icon and the child's
 * selected flag. It then moves the child's bytes into or out of CacheManager.scannedBytes, the
 * selected size and the group's minSize, and adds or removes the child's paths from the selection.
 * Finally it recomputes the group's mode from all its children and passes the formatted total,
 * with the row indexes, to the activity's changeChooseTrashSize.
 */
package app.garbage

import app.cache.CacheManager
import app.cleaner.ScanOptions
import app.cleaner.TrashTask
import app.core.TypedHolder
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity
import com.bumptech.glide.MiscUtils

class ChildCheckClickListener(
    private val group: ScanOptions,
    private val holder: ChildViewHolder,
    private val child: TrashTask,
    private val host: TypedHolder?,
    private val fromIndex: Int,
    private val toIndex: Int,
) : android.view.View.OnClickListener {

    override fun onClick(v: android.view.View) {
        if (!CacheManager.enabled) return
        // These two checks drop a tap whose icon state disagrees with the group's mode: an
        // unselected icon in a fully selected group, or a selected icon in an empty one.
        if (group.mode == 2 && !holder.checkIcon.isSelected) return
        if (group.mode == 0 && holder.checkIcon.isSelected) return
        holder.checkIcon.isSelected = !holder.checkIcon.isSelected
        child.selected = holder.checkIcon.isSelected
        // Without a host, the icon and the selected flag stay flipped, but no sizes, paths or
        // group mode change.
        val host = host ?: return
        val callback = (host.delegate as GarbageActivity)::changeChooseTrashSize
        val previousScannedBytes: Long = CacheManager.scannedBytes
        if (child.type == 0) {
            CacheManager.scanning = holder.checkIcon.isSelected
        }
        // child.time holds how many of the child's bytes are already counted. Status 1 adds only
        // the rest, so size 100 with time 30 adds 70, while status 2 removes the full size.
        val isChecked = when (child.status) {
            0 -> {
                CacheManager.scannedBytes = previousScannedBytes + child.size
                CacheManager.updateSelectedSize(child.size)
                group.minSize += child.size
                child.time = child.size
                child.status = 2
                true
            }
            1 -> {
                val addition = child.size - child.time
                CacheManager.scannedBytes = previousScannedBytes + addition
                CacheManager.updateSelectedSize(addition)
                group.minSize += addition
                child.time = child.size
                child.status = 2
                true
            }
            2 -> {
                CacheManager.scannedBytes = previousScannedBytes - child.size
                CacheManager.updateSelectedSize(-child.size)
                group.minSize -= child.size
                child.time = 0L
                child.status = 0
                false
            }
            else -> holder.checkIcon.isSelected
        }
        val sparseCache = CacheManager.sparseCache
        // The paths a type 1 or 33 child selects: each parcel item's name, or its tags when it has
        // no name; a child without parcel items, its item list.
        fun forEachParcelPath(action: (String) -> Unit) {
            val parcelItems = child.parcelItems
            if (parcelItems != null) {
                parcelItems.forEach { item ->
                    val name = item.name
                    if (name == null) {
                        item.tags?.forEach(action)
                    } else {
                        action(name)
                    }
                }
            } else {
                child.items?.forEach(action)
            }
        }
        if (isChecked) {
            // Types 3, 31 and 32 are stored as a whole item list under their type in sparseCache
            // rather than path by path.
            when (child.type) {
                3, 31, 32 -> {
                    sparseCache.put(child.type, child.items ?: emptyList())
                }
                1, 33 -> forEachParcelPath(CacheManager::addSelected)
                else -> CacheManager.addSelected(child.name.orEmpty())
            }
        } else {
            when (child.type) {
                3, 31, 32 -> {
                    sparseCache.remove(child.type)
                    // The scan already put these paths in the clean's list (collectCacheSize).
                    child.items?.forEach(CacheManager::removeSelected)
                }
                1, 33 -> forEachParcelPath(CacheManager::removeSelected)
                else -> CacheManager.removeSelected(child.name.orEmpty())
            }
        }
        // Each parcel item's compressed flag follows the child's new checked state.
        child.parcelItems?.forEach { item ->
            item.compressed = isChecked
        }
        val selectedChildren: List<TrashTask> = group.excludes ?: emptyList()
        var selection = 0
        var groupSelected = false
        // A child counts as selected by its flag or by status 2, and any status 1 child keeps the
        // group partial. For example, 3 children with all 3 selected give mode 2, and with 2
        // selected give mode 1.
        selectedChildren.forEach { it ->
            if (it.selected || it.status == 2) {
                selection++
            }
            if (it.status == 1) {
                groupSelected = true
            }
        }
        // Group state: 0 = nothing selected, 1 = partly selected, 2 = everything selected
        group.mode = if (selection == 0) 0 else if (groupSelected || selection != selectedChildren.size) 1 else 2
        // The shown total comes from scannedBytes, split into a number and its unit suffix.
        val sizeColumn = MiscUtils.formatFileSize(CacheManager.scannedBytes, true)
        callback(fromIndex, toIndex, MiscUtils.formatFileSizeValue(sizeColumn), sizeColumn.suffix)
    }
}
