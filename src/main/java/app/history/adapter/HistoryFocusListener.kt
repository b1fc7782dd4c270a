package app.history.adapter

import android.accounts.AccountManager
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.binding.HistoryBinding
import app.util2.AppContextHolder
/*
import com.ixvoro.quick.browser.ui.mine.FeedbackActivity
import x7.c_2
import x7.h_2
*/

/**
 * kind picks both the branch and the type target is cast to; a mismatched pair throws
 * ClassCastException.
 */
class HistoryFocusListener(private val target: Any, private val kind: Int) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                val fragment = target as HistoryFragment
                val binding = fragment.binding as HistoryBinding
                val query = binding.edtSearch.text.toString()
                var showCancel = false
                var showDelete = false
                if (hasFocus) {
                    // cancel is offered for an empty query, delete otherwise
                    if (query.isNotEmpty()) {
                        showDelete = true
                    } else {
                        showCancel = true
                    }
                } else {
                    // Losing focus hides the soft keyboard and, with both flags left false, hides
                    // cancel and delete.
                    val inputMethodManager =
                        AppContextHolder.application().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(binding.edtSearch.windowToken, 0)
                }
                val tvCancel = binding.tvCancel
                tvCancel.visibility = if (showCancel) View.VISIBLE else View.GONE
                val ivDelete = binding.ivDelete
                ivDelete.visibility = if (showDelete) View.VISIBLE else View.GONE
            }
            1 -> {
                // FeedbackActivity's account picker switch (accountPickerEnabled) is in no file of the first commit:
                /*
                val activity = target as FeedbackActivity
                // The chooser opens only when the picker is enabled and the field gains focus, not
                // on focus loss.
                if (activity.accountPickerEnabled.value && hasFocus) {
                    // Only accounts of type com.google are offered; the result comes back with
                    // request code 998.
                    val intent = AccountManager.newChooseAccountIntent(
                        null,
                        null,
                        arrayOf("com.google"),
                        null,
                        null,
                        null,
                        null
                    )
                    activity.startActivityForResult(intent!!, 998)
                }
                */
            }
            2 -> {
                // Material's text field end icons (obfuscated), not the app's:
                /*
                val controller = target as c_2
                controller.t(controller.u())
                */
            }
            else -> {
                // Material's text field end icons (obfuscated), not the app's:
                // // Every kind other than 0, 1 and 2 lands here.
                /*
                val controller = target as h_2
                controller.l = hasFocus
                controller.q()
                // On focus loss, t(false) and m = false come after q() has run with l already
                // false.
                if (!hasFocus) {
                    controller.t(false)
                    controller.m = false
                }
                */
                Unit
            }
        }
    }
}
