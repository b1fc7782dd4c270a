/*
 * Edits an existing bookmark or folder that arrives as JSON in the intent. The record is parsed
 * into bookmark, its name and URL fill the fields, and folder records hide the URL inputs and
 * restrict the name. Text watchers on both fields, throttled click listeners and a result launcher
 * are bound afterwards. updateSaveButton derives Save's enabled state from the two fields and from
 * whether the URL field is shown, so it depends on the visibility set during setup.
 */
package com.ixvoro.quick.browser.ui.torvibex.bookmark

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.binding.BookmarkCreateBinding as ActivityBookmarkCreateBinding
import app.bookmark.BookmarkCreateClickListener
import app.bookmark.BookmarkSelectToggleListener
import app.bookmark.FieldTextWatcher
import app.bookmark.FolderNameFilter
import app.bookmark.ItemType as BookmarkType
import app.bookmark.ListRefresher
import app.bookmark.loadBookmarkTitleCoroutine
import app.browser.WebHistory
import app.click.ClickBinder
import app.dialog2.BaseActivity
import app.json.JsonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BookmarkCreateActivity : BaseActivity<ActivityBookmarkCreateBinding>() {
    /**
     * This is null when the intent has no KEY_BOOKMARK extra, because Gson returns null for a null
     * JSON string; the form then keeps its inflated state.
     */
    var bookmark: WebHistory? = null
    /**
     * Assigned in onAfterInitialize and null before that.
     */
    var folderLauncher: ActivityResultLauncher<Intent>? = null

    companion object {
        // Save needs a name and, while the URL field is shown, a URL as well.
        fun updateSaveButton(activity: BookmarkCreateActivity) {
            val binding = activity.binding as ActivityBookmarkCreateBinding
            // Examples: a name of "  " counts as blank and disables Save, and a name of "News"
            // with an empty, visible URL field also disables it. A folder, whose URL field is
            // hidden, needs only the name.
            val isNameBlank = binding.edtName.text.toString().trim().isBlank()
            val isUrlBlank = binding.edtUrl.text.toString().trim().isBlank()
            val isUrlVisible = binding.edtUrl.isVisible
            val isUrlInvalid = isUrlBlank && isUrlVisible

            binding.btnSave.isEnabled = !isNameBlank && !isUrlInvalid
        }

    }

    override fun onAfterInitialize() {
        // Registered during setup because registerForActivityResult is only allowed before the
        // activity is started; ListRefresher(this, 11) receives the result.
        folderLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ListRefresher(this, 11)
        )
        bookmark = JsonHelper.getGson().fromJson(
            intent.getStringExtra("KEY_BOOKMARK"),
            WebHistory::class.java
        )
        bookmark?.let { bm ->
            val binding = binding as ActivityBookmarkCreateBinding
            binding.edtName.setText(bm.name)
            binding.edtUrl.setText(bm.url)

            // Folder records have no URL to edit, so the URL label, field and arrow are hidden and
            // the folder row is disabled.
            val isFolder = bm.type == BookmarkType.FOLDER
            binding.tvUrl.isVisible = !isFolder
            binding.edtUrl.isVisible = !isFolder
            binding.ivArrow.isVisible = !isFolder
            binding.llFolder.isEnabled = !isFolder

            // The text colour and the value string use the same folder test, each choosing between
            // two resource IDs.
            binding.tvFolderName.setTextColor(
                ContextCompat.getColor(
                    this,
                    if (isFolder) 2131100756 else 2131100752
                )
            )
            binding.tvFolderValue.text =
                getString(if (isFolder) 2131952700 else 2131952699)
            if (isFolder)
                // Only folders get FolderNameFilter, and the filters array is replaced rather than
                // appended to.
                binding.edtName.filters = arrayOf<InputFilter>(FolderNameFilter())
            // Runs on the IO dispatcher inside lifecycleScope, so the work is cancelled when the
            // activity's lifecycle is destroyed.
            lifecycleScope.launch(Dispatchers.IO) { loadBookmarkTitleCoroutine(bm, this@BookmarkCreateActivity) }
            val isBookmarkFolder =
                bm.type == BookmarkType.FOLDER
            binding.tvHint.visibility = View.GONE
            // The navigation row is hidden for folders; for other records it starts enabled and
            // unselected.
            binding.llAddNavigation.isVisible = !isBookmarkFolder
            binding.llAddNavigation.isEnabled = true
            binding.ivAddToNavigation.isEnabled = true
            binding.ivAddToNavigation.isSelected = false
        }
        val binding = binding as ActivityBookmarkCreateBinding
        ClickBinder.throttleClick(BookmarkCreateClickListener(this, 0), binding.ivTitleBack)
        binding.edtName.addTextChangedListener(FieldTextWatcher(this, 0))
        binding.edtUrl.addTextChangedListener(FieldTextWatcher(this, 1))
        ClickBinder.throttleClick(BookmarkCreateClickListener(this, 1), binding.llFolder)
        // These two listeners take the binding rather than the activity, and both the icon and its
        // row are bound.
        ClickBinder.throttleClick(BookmarkSelectToggleListener(binding, 0), binding.ivAddToNavigation)
        ClickBinder.throttleClick(BookmarkSelectToggleListener(binding, 1), binding.llAddNavigation)
        ClickBinder.throttleClick(BookmarkCreateClickListener(this, 2), binding.btnSave)
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
    }

    override fun createBinding(): ActivityBookmarkCreateBinding {
        return ActivityBookmarkCreateBinding.inflate(layoutInflater)
    }

}
