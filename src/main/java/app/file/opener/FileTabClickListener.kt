/*
 * Click handler for the two PlaylistBottomSheet tabs: tab 0 selects the playlist tab, any other
 * value selects the folder tab, and updateTabs then redraws them.
 */
package app.file.opener

import android.view.View

class FileTabClickListener(private val dialog: PlaylistBottomSheet, private val tab: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (tab) {
            0 -> {
                dialog.currentTab = "TAB_PLAYLIST"
                dialog.updateTabs()
            }
            else -> {
                dialog.currentTab = "TAB_FOLDER"
                dialog.updateTabs()
            }
        }
    }
}
