/*
 * Shows a toast when a saved entry is passed in; otherwise builds a URL WebHistory item for the
 * current bookmark folder, stores it on the app-wide scope, and shows a long snackbar on
 * binding.anchorView with a custom background, dp-based margins and an action bound to that item.
 */
package app.browser.ui

import app.browser.WebHistory
import app.bookmark.BookmarkFolders
import app.bookmark.ItemType
import app.launch.showToastFromResource
import app.startup2.StartupManager
import app.util2.AppContextHolder
import app.launch.AppScope
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.ixvoro.quick.browser.R
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

// Saves the page under the current folder, or reports that it is already saved
suspend fun BrowserFragment.showMessageSnackbar(
    saved: Any?,
    url: String,
    actionMessage: String
) {
    // A detached fragment gets neither the toast nor the save.
    if (isDetached) return
    if (saved != null) {
        showToastFromResource(R.string.url_saved_already)
    } else {
        // Without a context the method returns before building the item, so nothing is saved.
        val context = context ?: return
        val folderName = BookmarkFolders.currentFolder().name
        val parentId = BookmarkFolders.currentFolder().id
        val message = getString(R.string.success_url_saved, folderName)

        val item = WebHistory(
            StartupManager.getEnterRespId(),
            ItemType.URL,
            actionMessage,
            url,
            BookmarkFolders.getFolderColor(AppContextHolder.appContext()),
            parentId,
            null,
            System.currentTimeMillis()
        )

        // The save runs on the app-wide scope, so the snackbar appears without waiting for it and
        // the save is not cancelled along with this fragment.
        AppScope.appScope.launch {
            BookmarkFolders.addItem(item)
        }

        val rootView = binding.anchorView

        // Compute margins from DP
        val bottomMargin = with(AppScope) { 52.dpToPx() }
        val leftMargin = with(AppScope) { 18.dpToPx() }
        val rightMargin = with(AppScope) { 18.dpToPx() }

        val snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG)

        // Apply custom styling
        val snackbarRef = WeakReference(snackbar)
        snackbarRef.get()!!.let { snack ->
            val snackbarLayout = snack.view as Snackbar.SnackbarLayout
            val backgroundResId = R.drawable.snackbar_background
            snackbarLayout.setBackgroundResource(backgroundResId)

            // A zero margin keeps the layout's own value; the params are reassigned so that the
            // changed margins take effect.
            if (bottomMargin != 0 || leftMargin != 0 || rightMargin != 0) {
                val params = snackbarLayout.layoutParams as ViewGroup.MarginLayoutParams
                if (bottomMargin != 0) params.bottomMargin = bottomMargin
                if (leftMargin != 0) params.leftMargin = leftMargin
                if (rightMargin != 0) params.rightMargin = rightMargin
                snackbarLayout.layoutParams = params
            }

            val actionText: String = getString(R.string.view)
            val actionTextColor: Int =  ContextCompat.getColor(context, R.color.colorAccent)

            // An empty "view" string leaves the snackbar without any action.
            if (actionText.isNotEmpty()) {
                if (actionTextColor != -0x1000001) {
                    snack.setActionTextColor(actionTextColor)
                }

                // The action passes the same item just saved, together with 0 and this fragment,
                // to BookmarkEditClickListener.
                snack.setAction(actionText, BookmarkEditClickListener(0, context, this, item))
            }

            // Show the snackbar
            snack.show()
        }
    }
}
