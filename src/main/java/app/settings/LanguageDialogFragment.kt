/*
 * Shows every language from LocaleManager.LANGUAGES in a list, with the saved language marked, and
 * wires the cancel and confirm buttons to OptionClickListener actions 0 and 1. Inflating the
 * binding checks each required child view and fails with a NullPointerException that names the
 * missing ID. setupContent records the saved language's index, attaches the lazily created
 * adapter, and caps the list height at 60% of the screen. On confirm, selectedIndex is compared
 * with the adapter's selectedPosition to decide whether a restart prompt is needed.
 */
package app.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.binding.LanguageDialogBinding
import app.dialog2.BaseBindingDialogFragment
import app.click.ClickBinder
import android.content.res.Resources
import app.locale.LanguageInfo
import app.locale.LocaleManager
import app.browser.callbacks.ActionRunner
import com.ixvoro.quick.browser.R

class LanguageDialogFragment : BaseBindingDialogFragment<LanguageDialogBinding>() {
    /**
     * The settings screen sets this to an OptionClickListener with action 2, the branch that
     * applies a picked LanguageInfo.
     */
    var callback: OptionClickListener? = null
    /**
     * Holds the index the saved language had when the dialog opened, so a later selection can be
     * compared with it. It stays -1 when no entry matches.
     */
    var selectedIndex: Int = -1
    /**
     * Created on the first read of value. setupContent and the confirm handler both read it, so
     * they share one adapter instance.
     */
    @Suppress("UNCHECKED_CAST")
    val adapter: Lazy<ItemAdapter> = lazy(ActionRunner(this, 22) as () -> ItemAdapter)

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): LanguageDialogBinding {
        val view: View = inflater.inflate(R.layout.language_dialog, parent, false)
        // Each lookup throws instead of building a partial binding, and the message carries the
        // resource name of the missing ID.
        val cancelButton: Button = ViewBindings.findChildViewById<View>(view, R.id.btn_cancel) as Button? ?: run {
            throw NullPointerException(
                "Missing required view with ID: " + view.getResources().getResourceName(R.id.btn_cancel)
            )
        }

        val confirmButton: Button = ViewBindings.findChildViewById<View>(view, R.id.btn_confirm) as Button? ?: run {
            throw NullPointerException(
                "Missing required view with ID: " + view.getResources().getResourceName(R.id.btn_confirm)
            )
        }

        val list: RecyclerView = ViewBindings.findChildViewById<View>(view, R.id.list) as RecyclerView? ?: run {
            throw NullPointerException(
                "Missing required view with ID: " + view.getResources().getResourceName(R.id.list)
            )
        }

        // The title view is required by the layout but not kept in the binding
        ViewBindings.findChildViewById<View>(view, R.id.tv_dialog_title) as TextView? ?: run {
            throw NullPointerException(
                "Missing required view with ID: " + view.getResources()
                    .getResourceName(R.id.tv_dialog_title)
            )
        }

        val container: View = ViewBindings.findChildViewById<View>(view, R.id.main_constraint) ?: run {
            throw NullPointerException(
                "Missing required view with ID: " + view.getResources()
                    .getResourceName(R.id.main_constraint)
            )
        }

        // The inflated root must be a FrameLayout, or this cast throws ClassCastException.
        return LanguageDialogBinding(
            view as FrameLayout,
            cancelButton,
            confirmButton,
            list,
            container,
        )
    }

    override fun onContentReady() {
        ClickBinder.bind(OptionClickListener(this, 0), binding.btnCancel)
        ClickBinder.bind(OptionClickListener(this, 1), binding.btnConfirm)
    }

    override fun setupContent() {
        val languageMap: Map<String, LanguageInfo> = LocaleManager.LANGUAGES
        val selectedLanguage: LanguageInfo? = languageMap.get(
            LocaleManager.getSavedLanguage()
        )

        // Matching is by uploadLocal, and the index is a position in the map's value order. If the
        // saved language is not in the map, selectedLanguage is null, nothing matches, and
        // selectedIndex stays -1.
        languageMap.values.forEachIndexed { index, info ->
            if (selectedLanguage?.uploadLocal == info.uploadLocal) {
                this.selectedIndex = index
            }
        }

       this.binding.recycler.setAdapter(this.adapter.value)

        // Uses the whole display's metrics, not the window's. Example: a 2400 px tall screen gives
        // a maximum list height of 1440 px.
        val heightPixels: Int = Resources.getSystem().displayMetrics.heightPixels
        val maxHeight: Int = (heightPixels * 0.6).toInt()

        val layoutParams: ConstraintLayout.LayoutParams =
            this.binding.recycler.getLayoutParams() as ConstraintLayout.LayoutParams
        // This cap only applies when the list's height in the layout is a match-constraint
        // dimension.
        layoutParams.matchConstraintMaxHeight = maxHeight
        this.binding.recycler.setLayoutParams(layoutParams)
    }
}
