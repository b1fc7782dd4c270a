/*
 * Bottom sheet that edits a name and passes the trimmed text to the callback set by setEditParams.
 * Without that call, the field starts empty, confirm is disabled and confirming does nothing.
 * setupContent fills the field, selects it and raises the keyboard.
 */
package app.download.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import app.binding.EditDialogBinding
import app.click.clickWith
import app.dialog2.BaseBindingBottomSheet
import app.launch.showToastFromResource
import com.ixvoro.quick.browser.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class RenameDialog : BaseBindingBottomSheet<EditDialogBinding>() {

    var initialText: String = ""
    private var confirmCallback: ((String) -> Unit)? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): EditDialogBinding {
        return EditDialogBinding.inflate(inflater)
    }

    fun setEditParams(editStr: String, onConfirm: (String) -> Unit) {
        this.initialText = editStr
        this.confirmCallback = onConfirm
    }

    override fun onContentReady() {
        clickWith({
            val text = binding.etEdit.text
            // Blank input is refused with a toast and the sheet stays open; otherwise surrounding
            // spaces are trimmed, e.g. " clip.mp4 " becomes "clip.mp4".
            if (text.isNullOrBlank()) {
                showToastFromResource(requireContext(), R.string.edit_cannot_be_empty)
                return@clickWith
            }
            confirmCallback?.invoke(text.trim().toString())
            dismissSafe()
        }, binding.btnConfirm)
        clickWith({ dismissSafe() }, binding.btnCancel)
        binding.root.setOnClickListener { /* consume clicks so they don't pass through background */ }
        binding.etEdit.addTextChangedListener(FileNameWatcher(binding, this))

        // 清除按钮点击
        clickWith({
            binding.etEdit.setText("")
        }, binding.ivClear)
        dialog?.setOnKeyListener(DialogKeyListener(this))
    }

    override fun setupContent() {
        val isEmpty = TextUtils.isEmpty(initialText)
        // Confirm starts disabled when there is no initial text.
        binding.btnConfirm.isEnabled = !isEmpty
        binding.etEdit.setText(initialText)
        if (!isEmpty) {
            binding.etEdit.selectAll()
            // Launching on the main dispatcher queues these calls to run after setupContent
            // returns.
            MainScope().launch {
                binding.etEdit.requestFocus()
            }
        }
        val context = binding.etEdit.getContext()
        val editText = binding.etEdit
        editText.requestFocus()
        MainScope().launch {
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun onStart() {
        super.onStart()
        val parent = view?.parent as? View
        // The sheet container is the parent of this fragment's view; STATE_EXPANDED opens it fully
        // rather than at peek height.
        val behavior = BottomSheetBehavior.from(parent!!)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
