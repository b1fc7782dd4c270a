package app.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.binding.SettingsBinding
import app.click.ClickBinder
import app.dialog2.BaseBindingDialogFragment
import app.view.ViewLookup
import com.ixvoro.quick.browser.R
import kotlinx.coroutines.launch

class ClearDataFragment : BaseBindingDialogFragment<SettingsBinding>() {


    var adapter: ChoiceAdapter? = null


    /**
     * Looks up each required view by id in a fixed order. The first one that is missing aborts the
     * binding.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SettingsBinding {
        val view = inflater.inflate(R.layout.bottom_sheet_two, container, false)
        // Id of the view that is checked next, reported when it is missing
        var missingId = 2131362437
        val btnCancel = ViewLookup.find(2131362437, view) as Button?
        if (btnCancel != null) {
            // missingId is advanced before each lookup, so the exception names exactly the view
            // that was not found.
            missingId = 2131362444
            val btnConfirm = ViewLookup.find(2131362444, view) as Button?
            if (btnConfirm != null) {
                missingId = 2131363811
                val recyclerView = ViewLookup.find(2131363811, view) as RecyclerView?
                if (recyclerView != null) {
                    missingId = 2131364337
                    if ((ViewLookup.find(2131364337, view) as TextView?) != null) {
                        missingId = 2131364393
                        val firstExtraView = ViewLookup.find(2131364393, view)
                        if (firstExtraView != null) {
                            missingId = 2131364396
                            val secondExtraView = ViewLookup.find(2131364396, view)
                            if (secondExtraView != null) {
                                // The layout root must be a FrameLayout, or this cast throws
                                // ClassCastException.
                                return SettingsBinding(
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
        // Reached only when one of the lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupContent() {
        // These labels are the values clearData compares against, so changing a string resource
        // here changes which branch runs.
        val options = listOf(
            SettingOption(0, getString(R.string.cookie), false),
            SettingOption(1, getString(R.string.search_query), false),
            SettingOption(2, getString(R.string.saved_tab), true),
            SettingOption(3, getString(R.string.history), true),
            SettingOption(4, getString(R.string.web_data), true)
        )
        // The adapter reports whether the confirm button should be enabled, and the callback
        // applies it.
        adapter = ChoiceAdapter(options) { enableButton ->
            binding.btnConfirm.isEnabled = enableButton
        }


        binding.recyclerView.adapter = adapter
    }

    override fun onContentReady() {
        ClickBinder.bind({
            dismiss()
        }, binding.btnCancel)
        ClickBinder.bind({
            // Launched in lifecycleScope, so the work is cancelled when the fragment's lifecycle
            // ends.
            lifecycleScope.launch { loadTabs(this@ClearDataFragment) }
        }, binding.btnConfirm)
    }

}
