/*
 * Handles clicks on the edit sheet's controls, with the index choosing the action. Index 0 swaps
 * the sheet's option view for the text input and raises the keyboard. Any other index submits: it
 * shows a toast only when the trimmed text is non-empty, then closes the sheet through
 * hideKeyboardAndDismiss. EditDialogFragment binds 0 to the edit layout and 1 to the submit
 * button.
 */
package app.browser.ui2

import android.view.View
import app.binding.EditorBinding
import com.ixvoro.quick.browser.R
import android.view.inputmethod.InputMethodManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.launch.showToastFromResource
import app.shorts.AnimationEndListener
import app.shorts.HideOnEndListener

class EditorClickListener(val owner: EditDialogFragment, val index: Int) :
    (View) -> Unit {
    override fun invoke(p1: View) {
        when (index) {
            0 -> {
                val binding = owner.binding as EditorBinding
                val tvTitle = binding.tvTitle
                val edtContent = binding.edtContent
                val layoutOption = binding.layoutOption
                val layoutEdit = binding.layoutEdit
                val btnCancel = binding.btnCancel
                val btnSubmit = binding.btnSubmit
                val views = arrayOf<View>(layoutOption, layoutEdit, tvTitle, edtContent, btnCancel, btnSubmit)

                // Switch to edit mode: show the input and its buttons, hide the rest
                for (field in views) {
                    if (field == edtContent || field == btnCancel || field == btnSubmit) {
                        field.visibility = View.VISIBLE
                        // With zero duration the new alpha applies at once, but the end listener
                        // still runs.
                        field.animate().alpha(1.0f).setDuration(0L)
                            .setListener(AnimationEndListener(1, null))
                            .start()
                    } else {
                        field.animate().alpha(0.0f).setDuration(0L)
                            .setListener(HideOnEndListener(field, null, 1))
                            .start()
                    }
                }

                edtContent.requestFocus()
                val context = owner.requireContext()
                edtContent.requestFocus()
                // Launched on the main dispatcher, so the request to show the keyboard runs after
                // this click handler returns and the focus request has taken effect.
                MainScope().launch {
                    context.getSystemService(InputMethodManager::class.java).showSoftInput(edtContent, 0)
                }
                val window = owner.dialog?.window
                window?.setSoftInputMode(18)
            }

            else -> {
                val text = (owner.binding as EditorBinding).edtContent.text
                // Text that is only spaces trims to empty, so no toast appears, but the sheet is
                // still dismissed.
                if (text.trim().isNotEmpty()) {
                    showToastFromResource(R.string.feedback_sent)
                }
                owner.hideKeyboardAndDismiss()
            }
        }
    }
}
