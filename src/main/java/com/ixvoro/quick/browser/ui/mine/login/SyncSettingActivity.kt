/*
 * Builds the sync settings screen's binding by hand and shows four toggle rows whose checked state
 * comes from bits of StartupManager.syncSetting. createBinding resolves each child view in turn
 * and throws with the resource name of the first one not found. onInitialize attaches a
 * SyncToggleListener with a distinct code to the back button and each row, then sets each check
 * icon's selected state from its bit. onAfterInitialize does nothing here.
 */
package com.ixvoro.quick.browser.ui.mine.login

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.binding.SyncSettingBinding
import app.dialog2.BaseActivity
import app.startup2.StartupManager
import app.sync.SyncToggleListener
import androidx.viewbinding.ViewBinding as ScreenBinding
import androidx.viewbinding.ViewBindings
import app.click.ClickBinder

class SyncSettingActivity:BaseActivity<SyncSettingBinding>(){
    override fun createBinding(): ScreenBinding {
        // Inflated with no parent; the root is later cast to LinearLayout, so the layout's root
        // must be one.
        val view: View = layoutInflater.inflate(2131558461, null, false)
        // Each lookup records its id first so the error can name the missing view
        var missingId = 2131363158
        val ivBack = ViewBindings.findChildViewById<View>(view, 2131363158) as AppCompatImageView?
        if (ivBack != null) {
            missingId = 2131363274
            val ivSyncBookmarkCheck = ViewBindings.findChildViewById<View>(view, 2131363274) as AppCompatImageView?
            if (ivSyncBookmarkCheck != null) {
                missingId = 2131363275
                val ivSyncHistoryCheck = ViewBindings.findChildViewById<View>(view, 2131363275) as AppCompatImageView?
                if (ivSyncHistoryCheck != null) {
                    missingId = 2131363276
                    val ivSyncNavigationCheck = ViewBindings.findChildViewById<View>(view, 2131363276) as AppCompatImageView?
                    if (ivSyncNavigationCheck != null) {
                        missingId = 2131363277
                        val ivSyncSearchCheck = ViewBindings.findChildViewById<View>(view, 2131363277) as AppCompatImageView?
                        if (ivSyncSearchCheck != null) {
                            missingId = 2131363406
                            val llSyncBookmark = ViewBindings.findChildViewById<View>(view, 2131363406) as LinearLayout?
                            if (llSyncBookmark != null) {
                                missingId = 2131363407
                                val llSyncHistory = ViewBindings.findChildViewById<View>(view, 2131363407) as LinearLayout?
                                if (llSyncHistory != null) {
                                    missingId = 2131363408
                                    val llSyncNavigation = ViewBindings.findChildViewById<View>(view, 2131363408) as LinearLayout?
                                    if (llSyncNavigation != null) {
                                        missingId = 2131363409
                                        val llSyncSearch = ViewBindings.findChildViewById<View>(view, 2131363409) as LinearLayout?
                                        if (llSyncSearch != null) {
                                            missingId = 2131363413
                                            // Checked only for presence; not passed to the
                                            // binding.
                                            if ((ViewBindings.findChildViewById<View>(view, 2131363413) as LinearLayout?) != null) {
                                                missingId = 2131364337
                                                // Also presence-only, and the last check before
                                                // building the binding.
                                                if ((ViewBindings.findChildViewById<View>(view, 2131364337) as TextView?) != null) {
                                                    // Reached only if every lookup returned non-null.
                                                    return SyncSettingBinding(view as LinearLayout, ivBack,
                                                        ivSyncBookmarkCheck, ivSyncHistoryCheck, ivSyncNavigationCheck,
                                                        ivSyncSearchCheck, llSyncBookmark, llSyncHistory,
                                                        llSyncNavigation, llSyncSearch)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the id of the lookup that returned null, so the message names that view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    override fun onAfterInitialize() {
    }
    override fun onInitialize(savedInstanceState: Bundle?) {
        // Listener codes: 0 back, 1 bookmark, 2 history, 3 search, 4 navigation; note the codes
        // list search before navigation, matching the bit order below.
        ClickBinder.bind(
            SyncToggleListener(
                this,
                0
            ),
            binding.ivBack
        )
        ClickBinder.bind(
            SyncToggleListener(
                this,
                1
            ),
            binding.llSyncBookmark
        )
        ClickBinder.bind(
            SyncToggleListener(
                this,
                2
            ),
            binding.llSyncHistory
        )
        ClickBinder.bind(
            SyncToggleListener(
                this,
                3
            ),
            binding.llSyncSearch
        )
        ClickBinder.bind(
            SyncToggleListener(
                this,
                4
            ),
            binding.llSyncNavigation
        )
        // Bit 1 bookmark, 2 history, 4 search, 8 navigation; e.g. syncSetting 5 (binary 0101)
        // selects bookmark and search only. A value with no low bits set, such as 0 or 16, selects
        // none.
        binding.ivSyncBookmarkCheck.setSelected((StartupManager.syncSetting and 1) >0)
        binding.ivSyncHistoryCheck.setSelected((StartupManager.syncSetting and 2) >0)
        binding.ivSyncSearchCheck.setSelected((StartupManager.syncSetting and 4) >0)
        // The setting is read once here; nothing in this class refreshes the icons later.
        binding.ivSyncNavigationCheck.setSelected((StartupManager.syncSetting and 8) >0)
    }
}
