/*
 * Keeps the search bar's buttons in step with focus. While the field has focus, cancel shows for
 * empty text and delete shows for non-empty text. When focus leaves, both hide and the soft
 * keyboard closes.
 */
package app.bookmark

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import app.binding.BookmarkSearchBinding
import app.util2.AppContextHolder

// Shows/hides cancel/delete buttons based on focus and emptiness of search edittext
class SearchFocusChangeListener(
    val fragment: BookmarkSearchFragment,
    val editText: AppCompatEditText
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        val binding = fragment.binding as BookmarkSearchBinding
        binding.tvCancel.visibility = if (hasFocus && editText.text.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.ivDelete.visibility = if (hasFocus && !editText.text.isNullOrEmpty()) View.VISIBLE else View.GONE
        if (!hasFocus) {
            val imm = AppContextHolder.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the application context to get the input method service and the edit text's
            // window token to close the keyboard.
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
        }
    }
}
