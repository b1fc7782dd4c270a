/*
 * Runs the action of one MenuFragment item, picked by kind: opening the bookmark page at index 0
 * or 1, the settings sheet, sharing the current page, adding or removing a bookmark, toggling ad
 * blocking or incognito mode, the download list, the tab switcher, or finishing MainActivity.
 * Kinds 6 and 7 flip a checkbox and leave the menu open. Every other kind dismisses the menu after
 * its action, even when a missing activity or store makes it skip that action. Sharing,
 * bookmarking and incognito read TabManager state, so they act on the tab that is active at click
 * time.
 */
package app.dialog

import adblock.AdBlocker
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.actions.LambdaReporting
import app.browser.WebHistory
import app.browser.callbacks.ActionRunner
import app.browser.ui.checkUrlSaved
import app.dialog2.CancelConfirmDialog
import app.download.tools.MediaDownloader
import app.dialog2.ConfirmDialog
import app.launch.KeyValueStore
import app.launch.showToastFromResource
import app.launch.showToastMessage
import app.screenshot.TabManager
import app.settings.SettingsFragment
import app.start.LazyValueFactory
import app.main.tasks.SettingsSheetHolder
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.main.MainActivity
import helpers.IndexUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click actions of the [MenuFragment] items, chosen by [kind].
 */
internal class OptionClickHandler(private val owner: MenuFragment, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                // Kind 0 and kind 3 differ only in the second argument to openBookmarkPage, 0
                // versus 1.
                owner.activity?.let { IndexUtils.openBookmarkPage(it, 0) }
                owner.dismissAllowingStateLoss()
            }
            1 -> {
                // With no store, the menu only dismisses.
                owner.configStore?.let { store ->
                    store.activity?.let { activity ->
                        val fm = activity.supportFragmentManager
                        // SettingsSheetHolder keeps the last sheet shown. A new sheet is created
                        // only when none is kept or the kept one is not visible, so repeated taps
                        // do not stack sheets, and a hidden kept sheet is replaced.
                        val existing = SettingsSheetHolder.settings
                        if (existing == null || !existing.isVisible) {
                            val dialog = SettingsFragment()
                            dialog.show(fm, "MineDialogTag")
                            SettingsSheetHolder.settings = dialog
                        }
                    }
                }
                owner.dismissAllowingStateLoss()
            }
            2 -> {
                owner.dismissAllowingStateLoss()
            }
            3 -> {
                owner.activity?.let { IndexUtils.openBookmarkPage(it, 1) }
                owner.dismissAllowingStateLoss()
            }
            4 -> {
                owner.configStore?.let { store ->
                    store.context?.let { context ->
                        val intent = Intent("android.intent.action.SEND")
                        intent.type = "text/plain"
                        // With no active tab, no web view, or no loaded URL, an empty string is
                        // shared.
                        val url = TabManager.activeTab?.webView?.url ?: ""
                        intent.putExtra("android.intent.extra.TEXT", url)
                        // NEW_TASK lets startActivity work when the store's context is not an
                        // Activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // The chooser title is the literal text share, not a resource.
                        context.startActivity(Intent.createChooser(intent, "share"))
                    }
                }
                owner.dismissAllowingStateLoss()
            }
            5 -> {
                // Adds the current page as a bookmark, or asks before removing an existing one
                val bookmarkRef = Ref.ObjectRef<WebHistory?>()
                bookmarkRef.element = owner.bookmark
                if (bookmarkRef.element == null) {
                    owner.configStore?.let { store ->
                        val fragment = store
                        val url = TabManager.activeTab?.webView?.url
                        val title = TabManager.activeTab?.webView?.title
                        // Nothing is saved unless both the URL and the title are non-empty; a page
                        // with an empty title is skipped without any message.
                        if (!url.isNullOrEmpty() && !title.isNullOrEmpty()) {
                            // checkUrlSaved runs on the IO dispatcher in the store fragment's
                            // lifecycleScope, so it is cancelled only when that fragment is
                            // destroyed, not when this menu is dismissed.
                            fragment.lifecycleScope.launch(Dispatchers.IO) { fragment.checkUrlSaved(url, title) }
                        }
                    }
                } else {
                    owner.activity?.let { activity ->
                        val dialog = CancelConfirmDialog()
                        val title = activity.getString(R.string.notice_dialog_title)
                        // The !! holds because this branch runs only when the element was
                        // non-null, and nothing in between changes it.
                        val desc = activity.getString(R.string.dialog_delete_url_tips, bookmarkRef.element!!.name)
                        dialog.setTitleAndDesc(title, desc)
                        val cancel = activity.getString(R.string.notice_dialog_cancel)
                        val confirm = activity.getString(R.string.menu_history)
                        dialog.setButtonLabels(cancel, confirm)
                        dialog.onConfirm = LambdaReporting(bookmarkRef, 2)
                        // The dialog is shown through the activity's fragment manager, so it is
                        // not tied to the menu that is dismissed right after.
                        dialog.showSafely(activity.supportFragmentManager)
                    }
                }
                owner.dismissAllowingStateLoss()
            }
            6 -> {
                // ad-block toggle
                owner.binding.cbAdBlock.isChecked = !owner.binding.cbAdBlock.isChecked
                if (owner.binding.cbAdBlock.isChecked) {
                    // This branch leaves AdBlocker.enabled unchanged; only the dialog's confirm or
                    // cancel action follows up.
                    owner.context?.let { ctx ->
                        val dialog = ConfirmDialog()
                        val title = ctx.getString(R.string.notice_dialog_title)
                        val desc = ctx.getString(R.string.ad_block_desc)
                        dialog.title = title
                        dialog.message = desc
                        val cancel = ctx.getString(R.string.notice_dialog_cancel)
                        val confirm = ctx.getString(R.string.ad_block_open)
                        dialog.cancelText = cancel
                        dialog.confirmText = confirm
                        dialog.onCancel = ActionRunner(owner, 7)
                        dialog.onConfirm = LazyValueFactory(15)
                        // The menu's context must be a FragmentActivity, or this cast throws after
                        // the dialog has been built.
                        val activity = ctx as FragmentActivity
                        dialog.showSafely(activity.supportFragmentManager)
                    }
                } else {
                    AdBlocker.enabled = false
                    // Disabling sets the in-memory flag and persists false in KeyValueStore, so
                    // both agree without any dialog.
                    KeyValueStore.put(false, "adjzxcniv")
                    showToastFromResource(R.string.ad_block_tips)
                }
            }
            7 -> {
                // The checkbox flips on its own, but the switch direction comes from
                // TabManager.incognitoMode, not from the checkbox.
                owner.binding.cbIncognito.isChecked = !owner.binding.cbIncognito.isChecked
                // Each click inverts TabManager.incognitoMode and shows the matching tip, and the
                // menu stays open.
                if (TabManager.incognitoMode) {
                    TabManager.setIncognito(false)
                    val tip = owner.getString(R.string.incognito_close_tips)
                    showToastMessage(tip)
                } else {
                    TabManager.setIncognito(true)
                    val tip = owner.getString(R.string.incognito_open_tips)
                    showToastMessage(tip)
                }
            }
            8 -> {
                owner.activity?.let { MediaDownloader.openDownloadList(it, false) }
                owner.dismissAllowingStateLoss()
            }
            9 -> {
                owner.configStore?.let { store ->
                    val fragment = store
                    fragment.uiController.showTabs(0, 0, 0)
                }
                owner.dismissAllowingStateLoss()
            }
            else -> {
                owner.configStore?.let { store ->
                    store.activity?.let { ctx ->
                        val main = ctx as? MainActivity
                        main?.finish()
                    }
                }
                owner.dismissAllowingStateLoss()
            }
        }
    }
}
