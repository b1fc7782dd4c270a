/*
 * Shows the privacy notice as a bottom sheet whose text holds one tappable phrase, handled by
 * LinkClickableSpan with kind 0. The confirm button is bound through ClickHandler, and the sheet
 * is expanded each time it starts.
 */
package app.dialog

import android.content.DialogInterface
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.PrivacyPolicyBinding
import app.dialog2.BaseBindingBottomSheet
import app.start.ClickHandler
import app.ui.navi.TopNaviBarTask
import clicks.ClickBinder
import com.ixvoro.quick.browser.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

class PrivacyPolicyDialog : BaseBindingBottomSheet<PrivacyPolicyBinding>() {

    var presenter: TopNaviBarTask? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): PrivacyPolicyBinding {
        return PrivacyPolicyBinding.inflate(inflater, container, false)
    }

    override fun setupContent() {
        val policyText = getString(R.string.privacy_policy_tips2)
        val spannable = android.text.SpannableString(policyText)
        val linkText = getString(R.string.dialog_btn_read_privacy_policy)
        // If the link phrase is missing from the notice, no span is set and the notice shows with
        // nothing to tap.
        val start = policyText.indexOf(linkText)
        val span = LinkClickableSpan(this, 0)
        if (start != -1) {
            spannable.setSpan(span, start, start + linkText.length, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // LinkMovementMethod forwards taps on the text to the span's onClick; without it, the
        // phrase would not react.
        binding.tvPrivacy.movementMethod = LinkMovementMethod.getInstance()
        binding.tvPrivacy.text = spannable
    }

    override fun onContentReady() {
        ClickBinder.bind(ClickHandler(this, 10), binding.btnConfirm)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        val bottomSheet = (view?.parent as? View)!!
        // 3 is BottomSheetBehavior.STATE_EXPANDED, so the sheet opens fully instead of at its peek
        // height. The behavior is taken from the parent of the content view, the container that
        // holds it.
        BottomSheetBehavior.from(bottomSheet).state = 3
    }
}
