/*
 * Serves as the keyboard-height listener and as the suggestion click listener for the search
 * activity.
 */
package app.search

import android.view.View
import app.dialog2.BaseActivity
import app.keyboard.KeyboardHeightListener
import app.util.WindowUtils
import com.chad.library.adapter4.BaseQuickAdapter

internal class SearchLayoutListener(private val activity: SearchActivity2) : KeyboardHeightListener, BaseQuickAdapter.OnItemClickListener<String> {
    override fun applyBottomPadding(bottomPadding: Int) {
        // A cutoutHeight of -1 means no cutout was recorded, so the status bar height is used as
        // the top padding.
        val t = if (BaseActivity.cutoutHeight == -1) WindowUtils.statusBarHeight() else BaseActivity.cutoutHeight
        // Positive padding lifts the content above the keyboard. Zero or a negative value resets
        // the bottom padding to 0.
        if (bottomPadding > 0) {
            this.activity.binding.rlBg.setPadding(0, t, 0, bottomPadding)
            this.activity.binding.rlBg.requestLayout()
        } else {
            val t2 = if (BaseActivity.cutoutHeight == -1) WindowUtils.statusBarHeight() else BaseActivity.cutoutHeight
            this.activity.binding.rlBg.setPadding(0, t2, 0, 0)
            this.activity.binding.rlBg.requestLayout()
        }
    }

    override fun onClick(adapter: BaseQuickAdapter<String, *>, view: View, position: Int) {
        // getOrNull passes null for a stale position instead of throwing.
        this.activity.binding.tvUrl.insertText(adapter.items.getOrNull(position))
    }
}
