/*
 * Shows the browser menu bottom sheet and wires each option row to a numbered action. setupContent
 * reads the active tab's url and sets the bookmark icon at once from NavigationManager's
 * custom-navigation match. It also looks that url up in the bookmark table in a coroutine on
 * AppScope. Back on the main thread it replaces the title and icon and stores the found record in
 * bookmark, so the lookup's result can overwrite the icon chosen first. The incognito and ad-block
 * checkboxes are set from TabManager and KeyValueStore.
 */
package app.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.MenuBinding
import app.browser.WebHistory
import app.browser.ui.BrowserFragment
import app.click.ClickBinder
import app.dialog2.BaseBindingBottomSheet
import app.launch.AppScope
import app.launch.KeyValueStore
import app.screenshot.TabManager
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.NavigationManager

/**
 * Bottom sheet for the browser menu. Each bound option runs OptionClickHandler's case.
 */
class MenuFragment : BaseBindingBottomSheet<MenuBinding>() {

    /**
     * Holds the bookmark record found for the current url, or null when none exists; it stays null
     * until the lookup in setupContent finishes.
     */
    var bookmark: WebHistory? = null

    /**
     * The browser tab the menu acts on (the bottom bar's MultiTargetHandler(fragment, 3) holds
     * only that target; MultiTargetHandler stays out of the build, see README).
     */
    var configStore: BrowserFragment? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MenuBinding = MenuBinding.inflate(inflater, container, false)

    override fun setupContent() {
        // An empty string covers both no active tab and no loaded url; the bookmark lookup still
        // runs with it.
        val currentUrl = TabManager.activeTab?.webView?.url ?: ""

        AppScope.appScope.launch {
            val webHistoryRecord = BrowserDB.getInstance().getBookmarkDao().findByUrl(currentUrl)
            withContext(Dispatchers.Main) {
                // View updates are skipped if the sheet was detached before the lookup returned.
                if (isDetached) {
                    return@withContext
                } else {
                    // A found record switches the title to remove4 and the icon to the filled
                    // drawable; no record restores app_name147 and the outline icon.
                    binding.title.setText(
                        if (webHistoryRecord==null)
                            R.string.app_name147
                        else R.string.remove4
                    )
                    binding.icon.setImageResource(
                        if (webHistoryRecord==null)
                            R.drawable.baseline_bookmarks47
                        else R.drawable.baseline_bookmarks_filled48
                    )
                    bookmark=webHistoryRecord
                }
            }
        }

        // Set bookmark icon based on URL
        if (currentUrl.isNotEmpty() && NavigationManager.matchesCustomNavigation(currentUrl)) {
            binding.icon.setImageResource(R.drawable.baseline_bookmarks_filled48)
        } else {
            binding.icon.setImageResource(R.drawable.baseline_bookmarks47)
        }


        // Bind click events using ClickBinder and lambdas
        ClickBinder.bindClick({ view: View -> handleOptionClick(view, 0) }, binding.llBookmarks)
        // The option codes do not follow row order: settings is 1 and cancel is 2, both bound
        // last.
        ClickBinder.bindClick({ view: View -> handleOptionClick(view, 3) }, binding.llHistory)
        ClickBinder.bindClick({ view: View -> handleOptionClick(view, 4) }, binding.llShare)
        ClickBinder.bindClick({ view: View -> handleOptionClick(view, 5) }, binding.llAddBookmark)
        ClickBinder.bindClick({ view: View -> handleOptionClick(view, 6) }, binding.llAdBlock)
        ClickBinder.bindClick({ view: View -> handleOptionClick(view, 7) }, binding.llNotrace)
        ClickBinder.bindClick({ view: View -> handleOptionClick(view, 8) }, binding.llDownload)
        ClickBinder.bindClick({ view: View -> handleOptionClick(view, 9) }, binding.llFind)
        ClickBinder.bindClick({ view: View -> handleOptionClick(view, 10) }, binding.llExit)
        ClickBinder.bindClick({ view: View -> handleOptionClick(view, 1) }, binding.llSetting)
        ClickBinder.bindClick({ view: View -> handleOptionClick(view, 2) }, binding.btnCancel)

        val isIncognito = TabManager.incognitoMode
        binding.cbIncognito.isChecked = isIncognito

        // Ad blocking counts as on when the key has never been stored.
        val isAdBlock= KeyValueStore.getBoolean("adjzxcniv", true)
        binding.cbAdBlock.isChecked = isAdBlock
    }

    /**
     * Each bound code runs OptionClickHandler's case of the same number.
     */
    private fun handleOptionClick(view: View, option: Int) {
        // Each click builds a fresh OptionClickHandler, so no handler state carries over between
        // clicks.
        OptionClickHandler(this, option).invoke(view)
    }

    override fun onContentReady() {
    }

}
