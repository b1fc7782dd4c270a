package com.ixvoro.quick.browser.ui.torvibex.bookmark

import ad.H_2
import ad.Q_2
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.c0_2
import androidx.lifecycle.lifecycleScope
import base.WebBaseActivity
import app.bookmark.BookmarkCreateClickListener
import app.bookmark.BookmarkSelectToggleListener
import bookmark.BookmarkType
import bookmark.FieldTextWatcher
import bookmark.FolderNameFilter
import app.bookmark.LoadBookmarkTitleCoroutine
import callback.ListRefresher
import click.ClickBinder
import content.ColorUtils
import app.browser.WebHistory
import databinding.ActivityBookmarkCreateBinding
import json.JsonHelper
import reflect.TypeToken
import result.ActivityLauncher
import viewbinding.ViewBinding

class BookmarkCreateActivity : WebBaseActivity() {
    var bookmark: WebHistory? = null
    var folderLauncher: ActivityLauncher<*>? = null

    companion object {
        // Save needs a name and, while the URL field is shown, a URL as well.
        fun updateSaveButton(activity: BookmarkCreateActivity) {
            val binding = activity.binding as ActivityBookmarkCreateBinding
            val isNameBlank = binding.edtName.text.toString().trim().isBlank()
            val isUrlBlank = binding.edtUrl.text.toString().trim().isBlank()
            val isUrlVisible = binding.edtUrl.isVisible
            // A hidden URL field, as for folders, never blocks saving.
            val isUrlInvalid = isUrlBlank && isUrlVisible

            binding.btnSave.isEnabled = !isNameBlank && !isUrlInvalid
        }

    }

    override fun onAfterInitialize() {
        // registerForActivityResult is only allowed before the activity reaches STARTED, so this
        // call has to stay in the initialization path.
        folderLauncher = registerForActivityResult(
            c0_2(3),
            ListRefresher(this, 11)
        )
        // If this yields null, the whole prefill block is skipped and only the listeners below are
        // bound.
        bookmark = JsonHelper.getInstance().fromJson(
            intent.getStringExtra("KEY_BOOKMARK"),
            TypeToken<WebHistory>(WebHistory::class.java)
        )
        bookmark?.let { bm ->
            val binding = binding as ActivityBookmarkCreateBinding
            binding.edtName.setText(bm.name)
            binding.edtUrl.setText(bm.url)

            // Folders carry no URL, so the URL label, field and arrow are hidden and the folder
            // picker is disabled. Hiding edtUrl also takes it out of the save check.
            val isFolder = bm.type == BookmarkType.FOLDER
            binding.tvUrl.isVisible = !isFolder
            binding.edtUrl.isVisible = !isFolder
            binding.ivArrow.isVisible = !isFolder
            binding.llFolder.isEnabled = !isFolder

            binding.tvFolderName.setTextColor(
                ColorUtils.getColor(
                    this,
                    if (isFolder) 2131100756 else 2131100752
                )
            )
            binding.tvFolderValue.text =
                getString(if (isFolder) 2131952700 else 2131952699)
            if (isFolder)
                // Assigning filters replaces any filters already on the field, so folder names are
                // limited to this one filter.
                binding.edtName.filters = arrayOf<InputFilter>(FolderNameFilter())
            // Launched in lifecycleScope, so the title load is cancelled when the activity is
            // destroyed.
            H_2.y(
                lifecycleScope,
                Q_2.c,
                null,
                LoadBookmarkTitleCoroutine(bm, this, null),
                2
            )
            val isBookmarkFolder =
                bm.type == BookmarkType.FOLDER
            binding.tvHint.visibility = View.GONE
            binding.llAddNavigation.isVisible = !isBookmarkFolder
            // These are reset on every prefill, whatever state the views had before.
            binding.llAddNavigation.isEnabled = true
            binding.ivStart.isEnabled = true
            binding.ivStart.isSelected = false
        }
        // Listeners are bound whether or not a bookmark was passed in.
        val binding = binding as ActivityBookmarkCreateBinding
        ClickBinder.throttleClick(BookmarkCreateClickListener(this, 0), binding.ivTitleBack)
        binding.edtName.addTextChangedListener(FieldTextWatcher(this, 0))
        binding.edtUrl.addTextChangedListener(FieldTextWatcher(this, 1))
        ClickBinder.throttleClick(BookmarkCreateClickListener(this, 1), binding.llFolder)
        ClickBinder.throttleClick(BookmarkSelectToggleListener(binding, 0), binding.ivStart)
        ClickBinder.throttleClick(BookmarkSelectToggleListener(binding, 1), binding.llAddNavigation)
        ClickBinder.throttleClick(BookmarkCreateClickListener(this, 2), binding.btnSave)
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
    }

    override fun createBinding(): ViewBinding {
        return ActivityBookmarkCreateBinding.inflate(layoutInflater)
    }

}
