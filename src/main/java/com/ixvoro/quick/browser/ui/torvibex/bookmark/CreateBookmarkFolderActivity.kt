package com.ixvoro.quick.browser.ui.torvibex.bookmark

import android.os.Bundle
import app.binding.ActivityCreateFolderBinding
import app.bookmark.ToolbarClickListener
import app.click.ClickBinder
import app.dialog2.BaseActivity
import app.ui.navi.SearchTextWatcher

class CreateBookmarkFolderActivity: BaseActivity<ActivityCreateFolderBinding>(){

    override fun createBinding(): ActivityCreateFolderBinding {
        return ActivityCreateFolderBinding.inflate(layoutInflater)
    }

    override fun onAfterInitialize() {
        val binding = binding as ActivityCreateFolderBinding

        ClickBinder.throttleClick(ToolbarClickListener(this, 0), binding.ivTitleBack)

        ClickBinder.throttleClick(ToolbarClickListener(this, 1), binding.btnSave)
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        val binding = binding as ActivityCreateFolderBinding

        binding.tvTitle.setText(2131952970)

        // The name field takes focus as soon as the screen is built.
        binding.edtName.requestFocus()

        binding.edtName.addTextChangedListener(SearchTextWatcher(this, 2))
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            val binding = binding as ActivityCreateFolderBinding
            // This runs every time the window regains focus, with a 100 ms delay so the window has
            // settled before the runnable acts.
            // The keyboard request (handler.FocusRequestRunnable case 27) is in no file of the first commit:
            // binding.edtName.postDelayed(FocusRequestRunnable(this, 27), 100L)
        }
    }
}
