/*
 * Lets the user choose a bookmark folder. createBinding checks four views and builds the binding
 * from the root and three of them. onAfterInitialize registers an activity-result launcher, takes
 * a copy of the list held in BookmarkFolders, reads the bookmark id extra, and wires the folder
 * adapter and both toolbar icons. It then starts loadFoldersJob on the IO dispatcher. Activity
 * results and folder clicks both go to FolderSelectHandler, and the back and add icons use
 * FolderToolbarAction with different second arguments.
 */
package com.ixvoro.quick.browser.ui.torvibex.bookmark

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.binding.SelectBookmarkFolderBinding
import app.browser.WebHistory
import app.click.ClickBinder
import app.dialog2.BaseActivity
import app.bookmark.BookmarkFolders
import app.bookmark.FolderAdapter
import app.bookmark.FolderSelectHandler
import app.bookmark.FolderToolbarAction
import app.bookmark.loadFoldersJob
import com.ixvoro.quick.browser.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SelectBookmarkFolderActivity : BaseActivity<SelectBookmarkFolderBinding>() {
    /**
     * Comes from the KEY_BOOKMARK_ID extra and is null when that extra is absent.
     */
    var bookmarkId: String? = null
    /**
     * Replaced, not appended to, in onAfterInitialize by a copy of the BookmarkFolders list.
     */
    var bookmarksToMove = ArrayList<WebHistory>()
    /**
     * Null until onAfterInitialize runs. AndroidX only allows registerForActivityResult before the
     * activity is started, so that method must run before onStart.
     */
    var activityResultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Set to the same value as bookmarkId at startup, so the starting id is still available if
     * bookmarkId is reassigned.
     */
    var originalBookmarkId: String? = null
    var currentFolderId: String? = null
    /**
     * A Lazy object rather than a delegated property, so callers go through .value. The adapter is
     * created on first access and the same instance is returned afterwards.
     */
    val folderAdapter = lazy {
        FolderAdapter()
    }

    override fun createBinding(): ViewBinding {
        // The cast at the return requires the layout root to be a ConstraintLayout.
        val root = layoutInflater.inflate(R.layout.activity_select_bookmark_folder, null, false)
        // Id of the view looked up last, named in the error below
        var id = R.id.ivTitleAdd
        val ivTitleAdd = ViewBindings.findChildViewById<View>(root, R.id.ivTitleAdd) as AppCompatImageView?
        if (ivTitleAdd != null) {
            id = R.id.ivTitleBack
            val ivTitleBack = ViewBindings.findChildViewById<View>(root, R.id.ivTitleBack) as AppCompatImageView?
            if (ivTitleBack != null) {
                id = R.id.rvFolders
                val folderRecycler = ViewBindings.findChildViewById<View>(root, R.id.rvFolders) as RecyclerView?
                if (folderRecycler != null) {
                    id = R.id.tvTitle
                    // tvTitle is only checked for presence and is not passed to the binding.
                    if (ViewBindings.findChildViewById<View>(root, R.id.tvTitle) as AppCompatTextView? != null) {
                        return SelectBookmarkFolderBinding(
                            root as ConstraintLayout,
                            ivTitleAdd,
                            ivTitleBack,
                            folderRecycler
                        )
                    }
                }
            }
        }
        val name: String = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + name)
    }

    override fun onAfterInitialize() {
        activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), FolderSelectHandler(this))

        // Take a copy of the shared folder list, then clear the shared one
        bookmarksToMove = ArrayList(BookmarkFolders.getFolders())
        // Must run after the copy: the other way round, bookmarksToMove would start empty.
        BookmarkFolders.getFolders().clear()

        bookmarkId = intent.getStringExtra("KEY_BOOKMARK_ID")
        originalBookmarkId = bookmarkId

        val bind = binding as SelectBookmarkFolderBinding
        bind.rvFolders.adapter = folderAdapter.value
        // Clicks get their own FolderSelectHandler instance, separate from the one given to the
        // result launcher.
        folderAdapter.value.setOnItemClickListener(FolderSelectHandler(this))

        val backAction = FolderToolbarAction(this, 0)
        ClickBinder.bind(backAction, bind.ivTitleBack)

        val addAction = FolderToolbarAction(this, 1)
        ClickBinder.bind(addAction, bind.ivTitleAdd)

        // lifecycleScope cancels the job when the activity is destroyed. Dispatchers.IO keeps the
        // loading off the main thread.
        lifecycleScope.launch(Dispatchers.IO) { loadFoldersJob(this@SelectBookmarkFolderActivity) }
    }
}
