package app.shorts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import app.analytics.AnalyticsReporter
import app.binding.ShortMenuBinding
import app.click.ClickBinder.bindClick
import app.dialog2.BaseBindingBottomSheet
import app.launch.showToastFromResource
import com.ixvoro.quick.browser.R

/**
 * The "more" sheet of a short video. Report and not-interested hand the option's view id to
 * [onOptionSelected] and close; "other reason" turns the sheet into a free-text field.
 */
class ShortMenuSheet : BaseBindingBottomSheet<ShortMenuBinding>() {

    /** Receives the id of the picked option. */
    var onOptionSelected: ((Any?) -> Unit)? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        ShortMenuBinding.inflate(inflater, container, false)

    override fun setupContent() {
        bindClick({ onOption(binding.option1) }, binding.option1)
        bindClick({ onOption(binding.option2) }, binding.option2)
        bindClick(DialogActionHandler(this, 1), binding.option3)
        bindClick(DialogActionHandler(this, 0), binding.closeView)
        bindClick(DialogActionHandler(this, 2), binding.submitView)
        binding.edtContent.doAfterTextChanged { binding.textCount.text = (it?.length ?: 0).toString() }
    }

    override fun onContentReady() {
    }

    /**
     * The picked option's id goes to the callback before the sheet closes. Only the report option
     * shows a thanks toast; both outcomes are logged.
     */
    private fun onOption(view: LinearLayout) {
        onOptionSelected?.invoke(Integer.valueOf(view.id))
        dismissAllowingStateLoss()
        if (view.id == R.id.report_action) {
            AnalyticsReporter.logEventWithArg("short_report", "report")
            showToastFromResource(R.string.feedback_thanks_toast)
        } else {
            AnalyticsReporter.logEventWithArg("short_report", "not")
        }
    }

    fun showIn(manager: FragmentManager) {
        showSafely(manager)
    }

    fun closeSheet() {
        dismissAllowingStateLoss()
    }
}
