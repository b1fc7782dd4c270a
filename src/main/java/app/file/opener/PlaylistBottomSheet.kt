/*
 * Shows a full-height bottom sheet with a playlist tab and a folder tab that share one
 * MediaAdapter. setupContent configures the sheet behavior and the list and wires the two tab
 * labels to switch currentTab. It then calls updateTabs, which highlights the active label,
 * submits playlistItems or folderItems and expands the sheet again. Each bound row reads
 * folderPath and thumbnailSize for its playing marker and image size. Assigning the item lists
 * does not refresh the view until updateTabs runs.
 */
package app.file.opener

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.binding.ListBinding
import app.browser.TypedValue2
import app.browser.callbacks.ActionRunner
import app.browser.ui.TabActionHandler
import app.dialog2.BaseBindingBottomSheet
import app.launch.ScreenUtils
import app.click.ClickBinder

class PlaylistBottomSheet : BaseBindingBottomSheet<ListBinding>() {
    var helper: TabActionHandler? = null
    var currentTab = "TAB_PLAYLIST"
    /**
     * Compared with each row's url or data to decide which row shows the playing marker.
     */
    var folderPath: String = ""

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ListBinding {
        return ListBinding.inflate(layoutInflater, null, false)
    }

    val adapter = MediaAdapter(this@PlaylistBottomSheet)

    var playlistItems: List<TypedValue2> = emptyList()
    var folderItems: List<TypedValue2> = emptyList()
    /**
     * Set to 66 dp converted to pixels once, at construction, and used as both width and height of
     * thumbnail loads.
     */
    val thumbnailSize = ScreenUtils.dpToPx(66)

    override fun setupContent() {
        val dialog = dialog as? BottomSheetDialog
        val sheet = dialog?.behavior as? BottomSheetBehavior<View>
        if (sheet != null) {
            // A zero peek height together with skipCollapsed keeps the sheet from resting in a
            // collapsed state.
            sheet.setPeekHeight(0)
            sheet.skipCollapsed = true
            sheet.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
        binding.actionButton.isEnabled = false
        val manager = androidx.recyclerview.widget.LinearLayoutManager(requireContext())
        binding.list.apply {
            this.layoutManager = manager
            this.adapter = this@PlaylistBottomSheet.adapter
            // With no item animator, rows change without animation when the tabs switch.
            itemAnimator = null
        }
        ClickBinder.bindClick({
            currentTab = "TAB_PLAYLIST"
            updateTabs()
        }, binding.tvPlaylist)
        ClickBinder.bindClick({
            currentTab = "TAB_FOLDER"
            updateTabs()
        }, binding.tvFolder)
        updateTabs()
    }

    override fun onContentReady() {}

    fun updateTabs() {
        // ActionRunner with code 10 is passed as the callback for whichever list is submitted.
        val callback = ActionRunner(this, 10)

        if (currentTab == "TAB_PLAYLIST") {
            binding.tvPlaylist.setBackgroundResource(2131231574)
            binding.tvFolder.background = null
            adapter.submitList(playlistItems) { callback.invoke() }
        } else {
            binding.tvPlaylist.background = null
            binding.tvFolder.setBackgroundResource(2131231574)
            adapter.submitList(folderItems) { callback.invoke() }
        }
        val dialog = dialog as? BottomSheetDialog
        val sheet = dialog?.behavior as? BottomSheetBehavior<View>
        if (sheet != null) {
            // The sheet is expanded again on every tab switch, not only at setup.
            sheet.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }
}
