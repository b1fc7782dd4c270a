package app.bookmark

import android.text.Editable
import android.text.TextWatcher
import com.ixvoro.quick.browser.ui.torvibex.bookmark.BookmarkCreateActivity

/** Name (kind 0) and address (1) fields of the bookmark edit screen: Save follows what they hold. */
class FieldTextWatcher(private val activity: BookmarkCreateActivity, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) = BookmarkCreateActivity.updateSaveButton(activity)
}
