/*
 * Handles the short menu sheet's click actions, chosen by kind: close the sheet, switch it into
 * free-text entry, or submit the entered text and close.
 */
package app.shorts

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsReporter
import app.binding.ShortMenuBinding
import app.launch.showKeyboard
import app.launch.showToastFromResource
import com.ixvoro.quick.browser.R
import kotlinx.coroutines.launch

class DialogActionHandler(private val owner: ShortMenuSheet, private val kind: Int) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (kind) {
            0 -> owner.closeSheet()
            1 -> {
                val binding = owner.binding as ShortMenuBinding
                val titleView = binding.titleView
                val edtContent = binding.edtContent
                val option1 = binding.option1
                val option2 = binding.option2
                val option3 = binding.option3
                val textCount = binding.textCount
                val textLimit = binding.textLimit
                val views = arrayOf(option1, option2, option3, titleView, edtContent, textCount, textLimit)
                // The text input, counter and limit become visible at full alpha, while the
                // options and title fade to alpha 0 with HideOnEndListener. All of these use zero
                // duration, so the switch is immediate.
                for (i1 in 0 until 7) {
                    val item = views[i1]
                    if (item == edtContent || item == textCount || item == textLimit) {
                        item.visibility = View.VISIBLE
                        val listener = AnimationEndListener(0, null)
                        item.animate().alpha(1f).setDuration(0L).setListener(listener).start()
                    } else {
                        val listener = HideOnEndListener(item, null, 0)
                        item.animate().alpha(0f).setDuration(0L).setListener(listener).start()
                    }
                }
                edtContent.requestFocus()
                val context = owner.requireContext()
                edtContent.requestFocus()
                // The keyboard is shown in the sheet's lifecycleScope, so the call is cancelled if
                // the sheet's lifecycle is destroyed first.
                owner.lifecycleScope.launch { showKeyboard(context, edtContent) }
                val window = owner.getDialog()?.getWindow()
                window?.setSoftInputMode(0x12)
            }
            else -> {
                val sequence = (owner.binding as ShortMenuBinding).edtContent.getText().trim()
                // Only text that is non-empty after trimming is logged and thanked; an empty or
                // whitespace-only report still closes the sheet.
                if (sequence.isNotEmpty()) {
                    AnalyticsReporter.logEventWithArg("short_report", "other")
                    showToastFromResource(R.string.feedback_thanks)
                }
                owner.closeSheet()
            }
        }
    }
}
