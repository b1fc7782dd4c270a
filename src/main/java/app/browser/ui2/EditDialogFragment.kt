/*
 * Bottom sheet with a text box. inflateBinding builds an EditorBinding after confirming every
 * required child exists, and onContentReady attaches the click handlers. The root, the option
 * layout and the cancel button each get a ClickAction of kind 9. The edit layout and the submit
 * button get EditorClickListener 0 and 1. Listener 0 switches the sheet into edit mode, and
 * listener 1 finishes by calling hideKeyboardAndDismiss, which closes the keyboard and then the
 * sheet. setupContent does nothing.
 */
package app.browser.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.EditorBinding
import app.click.ClickBinder
import app.dialog2.BaseBindingBottomSheet
import app.download.adapter.ClickAction
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

class EditDialogFragment : BaseBindingBottomSheet<EditorBinding>() {
    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        val view = inflater.inflate(2131558863, group, false)
        // The lookups are nested and id is updated before each one. The first missing child stops
        // the chain, and its resource name goes into the exception; later children are never
        // looked up.
        var id = 2131362437
        val btnCancel = ViewBindings.findChildViewById<View>(view, id) as Button?
        if (btnCancel != null) {
            id = 2131362444
            val btnSubmit = ViewBindings.findChildViewById<View>(view, id) as Button?
            if (btnSubmit != null) {
                id = 2131362557
                val layoutOption = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout?
                if (layoutOption != null) {
                    id = 2131362558
                    val layoutEdit = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout?
                    if (layoutEdit != null) {
                        val rootLayout = view as ConstraintLayout
                        id = 2131362736
                        val edtContent = ViewBindings.findChildViewById<View>(view, id) as EditText?
                        if (edtContent != null) {
                            id = 2131364337
                            val tvTitle = ViewBindings.findChildViewById<View>(view, id) as TextView?
                            if (tvTitle != null) {
                                id = 2131364338
                                // These two TextViews must exist for the layout to bind, but
                                // EditorBinding does not keep them.
                                if ((ViewBindings.findChildViewById<View>(view, id) as TextView?) != null) {
                                    id = 2131364339
                                    if ((ViewBindings.findChildViewById<View>(view, id) as TextView?) != null) {
                                        id = 2131364406
                                        val extraView = ViewBindings.findChildViewById<View>(view, id)
                                        if (extraView != null) {
                                            // rootLayout fills two constructor slots: the binding
                                            // root and a second field.
                                            val binding = EditorBinding(
                                                rootLayout,
                                                btnCancel,
                                                btnSubmit,
                                                layoutOption,
                                                layoutEdit,
                                                rootLayout,
                                                edtContent,
                                                tvTitle,
                                                extraView
                                            )
                                            return binding
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupContent() {
    }

    override fun onContentReady() {
        val binding = this.binding
        val layoutOption = binding.layoutOption
        val btnCancel = binding.btnCancel
        val views = arrayOf<View?>(binding.rootLayout, layoutOption, btnCancel)

        for (click in views) {
            if (click != null) {
                // Each of the three views gets its own ClickAction instance of the same kind 9 on
                // this fragment, so they react alike.
                ClickBinder.bind(ClickAction(9, this, click), click)
            }
        }

        val layoutEdit = binding.layoutEdit
        if (layoutEdit != null) {
            ClickBinder.bind(EditorClickListener(this, 0), layoutEdit)
        }

        val btnSubmit = binding.btnSubmit
        if (btnSubmit != null) {
            ClickBinder.bind(EditorClickListener(this, 1), btnSubmit)
        }
    }

    fun hideKeyboardAndDismiss() {
        val context = requireContext()
        val edtContent = binding.edtContent
        // A failure to get the input service or hide the keyboard is only printed, so the sheet is
        // still dismissed below.
        try {
            val inputMethodManager = context.getSystemService("input_method") as InputMethodManager
            // The window token comes from the edit text, so the keyboard is hidden for the window
            // that holds it.
            edtContent.requestFocus()
            inputMethodManager.hideSoftInputFromWindow(edtContent.windowToken, 0)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        // This variant does not throw if the fragment's state has already been saved.
        this.dismissAllowingStateLoss()
    }

}
