/*
 * Shows a bottom sheet that asks the user to confirm. The message is built from two string
 * resources, and the part that matches a second resource is set bold and in the link color.
 * ButtonClickHandler wires each of the three views, and every one of them dismisses the sheet.
 * Only the confirm button invokes onConfirm, reading it at click time.
 */
package app.dialog

import android.graphics.Typeface
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.ConfirmDialogBinding
import app.browser.ui.BrowserMenuAction
import app.dialog2.BaseBindingBottomSheet
import clicks.ClickBinder
import com.ixvoro.quick.browser.R
import compat.ColorUtils

class ConfirmDialogFragment : BaseBindingBottomSheet<ConfirmDialogBinding>() {

    /**
     * Set by the caller any time before the confirm click; if it is still null, the confirm button
     * only dismisses the sheet.
     */
    var onConfirm: BrowserMenuAction? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ConfirmDialogBinding {
        return ConfirmDialogBinding.inflate(inflater)
    }

    override fun setupContent() {
        val b = binding
        // The app name is formatted into the message resource, and this local holds the resulting
        // text, despite its name.
        val context = getString(R.string.change_default_dialog_message, getString(R.string.app_name))
        val spannable = android.text.SpannableString(context)
        val boldText = getString(R.string.change_default_dialog_message2)
        // indexOf finds only the first match and returns -1 when the emphasized phrase is absent,
        // in which case the plain text is shown with no spans; for example, start 10 with a
        // 7-character phrase styles characters 10 up to, but not including, 17.
        val start = context.indexOf(boldText)
        val tvMessage = b.tvMessage

        if (start != -1) {
            val end = start + boldText.length
            // Both spans use EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the phrase
            // would not take on the style.
            spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val linkColor = ColorUtils.getColor(requireContext(), R.color.link_color)
            spannable.setSpan(ForegroundColorSpan(linkColor), start, end, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvMessage.text = spannable
        } else {
            tvMessage.text = context
        }

        // Only btnConfirm (kind 2) runs onConfirm before dismissing; tvLater and the background
        // only close.
        ClickBinder.bind(ButtonClickHandler(this, 2), b.btnConfirm)
        ClickBinder.bind(ButtonClickHandler(this, 1), b.clDialog)
        ClickBinder.bind(ButtonClickHandler(this, 0), b.tvLater)
    }

    override fun onContentReady() {}
}
