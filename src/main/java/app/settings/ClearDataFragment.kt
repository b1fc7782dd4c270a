/*
 * Shows a bottom-sheet dialog that lists five kinds of clearable data as choices, with cancel and
 * confirm buttons. inflateBinding builds the ClearDataBinding by looking up each required child
 * view in a fixed order and throws if any is missing. setupContent then fills the RecyclerView
 * with a ChoiceAdapter whose callback toggles the confirm button. onContentReady wires both
 * buttons. The public adapter field is what loadTabs reads to get the selected items.
 */
package app.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ClearDataBinding
import app.click.ClickBinder
import app.dialog2.BaseBindingDialogFragment
import androidx.viewbinding.ViewBindings
import android.view.View
import com.ixvoro.quick.browser.R

class ClearDataFragment : BaseBindingDialogFragment<ClearDataBinding>() {


    var adapter: ChoiceAdapter? = null


    /**
     * The views are checked one at a time, and missingId is advanced just before each lookup, so a
     * failure reports the first absent view. The fourth view, a TextView, is only checked and is
     * not passed to the binding.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ClearDataBinding {
        val view = inflater.inflate(R.layout.bottom_sheet_two, container, false)
        // Id of the view that is checked next, reported when it is missing
        var missingId = 2131362437
        val btnCancel = ViewBindings.findChildViewById<View>(view, 2131362437) as Button?
        if (btnCancel != null) {
            missingId = 2131362444
            val btnConfirm = ViewBindings.findChildViewById<View>(view, 2131362444) as Button?
            if (btnConfirm != null) {
                missingId = 2131363811
                val recyclerView = ViewBindings.findChildViewById<View>(view, 2131363811) as RecyclerView?
                if (recyclerView != null) {
                    missingId = 2131364337
                    if ((ViewBindings.findChildViewById<View>(view, 2131364337) as TextView?) != null) {
                        missingId = 2131364393
                        val firstExtraView = ViewBindings.findChildViewById<View>(view, 2131364393)
                        if (firstExtraView != null) {
                            missingId = 2131364396
                            val secondExtraView = ViewBindings.findChildViewById<View>(view, 2131364396)
                            if (secondExtraView != null) {
                                // Only when all six lookups succeed is the root cast to
                                // FrameLayout and the binding returned.
                                return ClearDataBinding(
                                    view as FrameLayout,
                                    btnCancel,
                                    btnConfirm,
                                    recyclerView,
                                    firstExtraView,
                                    secondExtraView
                                )
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name, so the exception message
        // names the missing view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupContent() {
        // Option ids run from 0 to 4. Cookie and search query start unchecked, while saved tabs,
        // history and web data start checked.
        val options = listOf(
            SettingOption(0, getString(R.string.cookie), false),
            SettingOption(1, getString(R.string.search_query), false),
            SettingOption(2, getString(R.string.saved_tab), true),
            SettingOption(3, getString(R.string.history), true),
            SettingOption(4, getString(R.string.web_data), true)
        )
        // The adapter reports whether confirming should be allowed, and the confirm button's
        // enabled state follows that value.
        adapter = ChoiceAdapter(options) { enableButton ->
            binding.btnConfirm.isEnabled = enableButton
        }


        binding.recyclerView.adapter = adapter
    }

    override fun onContentReady() {
        // Cancel only dismisses the dialog and clears nothing.
        ClickBinder.bind({
            dismiss()
        }, binding.btnCancel)
        // The confirm button clears what is selected (DialogButtonHandler, action 1); the row clicks
        // already keep it enabled only while something is selected.
        ClickBinder.bind(DialogButtonHandler(this, 1), binding.btnConfirm)
    }

}
