package com.ixvoro.quick.browser.ui.torvibex.bookmark

import ad.H_2
import ad.Q_2
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.c0_2
import androidx.lifecycle.e0_2
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.dialog2.BaseActivity
import app.bookmark.BookmarkFolders
import app.bookmark.FolderAdapter
import app.bookmark.FolderSelectHandler
import app.bookmark.FolderToolbarAction
import app.bookmark.LoadFoldersJob
import click.ClickBinder
import com.ixvoro.quick.browser.R
import databinding.SelectBookmarkFolderBinding
import views.ViewFinder

/**
 * Lets the user choose a bookmark folder. It is built from the shared folder list, which is copied
 * and then emptied on start.
 */
class SelectBookmarkFolderActivity : BaseActivity() {
    var bookmarkId: String? = null
    var underlyingList: ArrayList<Any>? = null
    var activityResultLauncher: ActivityResultLauncher<Intent>? = null
    var originalBookmarkId: String? = null
    var currentFolderId: String? = null
    private val folderAdapter by lazy {
        FolderAdapter(this)
    }

    override fun createBinding(): ViewBinding {
        // Inflated without a parent. The root must be a ConstraintLayout for the cast at the
        // return below.
        val root = layoutInflater.inflate(R.layout.activity_select_bookmark_folder, null, false)
        // Id of the view looked up last, named in the error below
        var id = R.id.ivTitleAdd
        // Each lookup only runs if the one before it found its view, so the first missing view
        // ends the chain.
        val ivTitleAdd = ViewFinder.findView(R.id.ivTitleAdd, root) as AppCompatImageView?
        if (ivTitleAdd != null) {
            id = R.id.ivTitleBack
            val ivTitleBack = ViewFinder.findView(R.id.ivTitleBack, root) as AppCompatImageView?
            if (ivTitleBack != null) {
                id = R.id.rvFolders
                val folderRecycler = ViewFinder.findView(R.id.rvFolders, root) as RecyclerView?
                if (folderRecycler != null) {
                    id = R.id.tvTitle
                    if (ViewFinder.findView(R.id.tvTitle, root) as AppCompatTextView? != null) {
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
        // Only reached when a required view is absent, and id still holds that view's id.
        val name: String = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + name)
    }

    override fun onAfterInitialize() {
        activityResultLauncher =
            registerForActivityResult(c0_2(3), FolderSelectHandler(this))

        // Take a copy of the shared folder list, then clear the shared one
        underlyingList = ArrayList<Any>(BookmarkFolders.getFolders())
        // Must run after the copy: the other way round, underlyingList would start empty.
        BookmarkFolders.getFolders().clear()

        bookmarkId = intent.getStringExtra("KEY_BOOKMARK_ID")
        // Keeps the id as received, apart from the mutable bookmarkId. Both are null if the extra
        // is absent.
        originalBookmarkId = bookmarkId

        val bind = binding as SelectBookmarkFolderBinding
        bind.rvFolders.adapter = folderAdapter

        // The back and add buttons share one action class, and the second argument tells them
        // apart.
        val backAction = FolderToolbarAction(this, 0)
        ClickBinder.bind(backAction, bind.ivTitleBack)

        val addAction = FolderToolbarAction(this, 1)
        ClickBinder.bind(addAction, bind.ivTitleAdd)

        // The folder load starts last, once the adapter and click actions are already in place.
        H_2.y(e0_2.g(this), Q_2.c, null, LoadFoldersJob(this, null), 2)
    }
}
