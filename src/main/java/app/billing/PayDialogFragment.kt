/*
 * Bottom-sheet dialog that offers a plan and starts its purchase. setupContent marks the dialog as
 * shown, logs the event, stores the show time and loads the goods list on IO. That load sets
 * selectedPlan, and payDialogTextUpdater then sets payPopup and the text. A click on the root
 * dismisses the dialog, while tvPay and clDialog start the purchase. onDestroyView clears the
 * shown flag and the billing listeners.
 */
package app.billing

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import api.model.GoodsItem
import app.analytics.AnalyticsReporter
import app.binding.VipDialogBinding
import app.dialog2.BaseBindingBottomSheet
import app.launch.KeyValueStore
import app.launch.notificationDialogShown
import app.views.ViewFinder
import app.widget.ClickBinder
import com.ixvoro.quick.browser.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PayDialogFragment : BaseBindingBottomSheet<VipDialogBinding>() {

    /** The currently-selected subscription/purchase plan, set during [loadGoodsListCoroutine]. */
    internal var selectedPlan: GoodsItem? = null

    /** Billing handler, created once a plan is shown. */
    internal var payPopup: BillingManager? = null

    private val omsdkHelper: OMSDKHelper by lazy { OMSDKHelper(null, emptyList(), emptyMap()) }

    /**
     * Checks each required view in turn, updating missingId before each lookup, so the first view
     * that is absent is the one named in the exception.
     */
    override fun inflateBinding(layoutInflater: LayoutInflater, container: ViewGroup?): VipDialogBinding {
        val root = layoutInflater.inflate(R.layout.vip_dialog, null, false)
        // The inflated root must be a ConstraintLayout; it fills both of the first two binding
        // slots.
        val layout = root as ConstraintLayout
        var missingId = R.id.bottomSheet
        if (ViewFinder.find(R.id.bottomSheet, root) as CardView? != null) {
            missingId = R.id.buttonClose
            if (ViewFinder.find(R.id.buttonClose, root) as AppCompatImageView? != null) {
                missingId = R.id.dialogSubtitle
                val dialogSubtitle = ViewFinder.find(R.id.dialogSubtitle, root) as TextView?
                if (dialogSubtitle != null) {
                    missingId = R.id.dialogText
                    if (ViewFinder.find(R.id.dialogText, root) as TextView? != null) {
                        missingId = R.id.dialogTitle
                        val dialogTitle = ViewFinder.find(R.id.dialogTitle, root) as TextView?
                        if (dialogTitle != null) {
                            missingId = R.id.topRow
                            if (ViewFinder.find(R.id.topRow, root) as AppCompatTextView? != null) {
                                missingId = R.id.rootLayout
                                val lineView = ViewFinder.find(R.id.rootLayout, root)
                                if (lineView != null) {
                                    return VipDialogBinding(layout, layout, dialogSubtitle, dialogTitle, lineView)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds that view's ID.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun onContentReady() {
        val binding = binding
        // Index 0 on the root dismisses the dialog; indexes 1 and 2 both lead to showPayPopup.
        ClickBinder.bind(PayDialogClickListener(this, 0), this.binding.root)
        ClickBinder.bind(PayDialogClickListener(this, 1), binding.tvPay)
        ClickBinder.bind(PayDialogClickListener(this, 2), binding.clDialog)
    }

    override fun setupContent() {
        // Cleared again in onDestroyView.
        notificationDialogShown = true
        AnalyticsReporter.logEvent("AB_Subs_plan_popup_show")
        KeyValueStore.putLong(System.currentTimeMillis(), "SHOW_PAY_DIALOG_TIME")
        // Loading runs on IO; loadGoodsListCoroutine switches to Main itself before it touches any
        // view.
        lifecycleScope.launch(Dispatchers.IO) {
            loadGoodsListCoroutine()
        }
    }

    /**
     * Does nothing until payDialogTextUpdater has set payPopup. runCatching swallows any failure,
     * including a null selectedPlan or a non-AppCompatActivity host.
     */
    internal fun showPayPopup() {
        runCatching {
            val payPopup = payPopup
            if (payPopup != null) {
                val activity = requireActivity() as AppCompatActivity
                payPopup.launchPurchase(activity, selectedPlan!!.sku)
            }
        }
    }

    override fun onDestroyView() {
        notificationDialogShown = false
        try {
            // Clears every listener on the manager, including the one added for this fragment.
            // runCatching does not apply here; the surrounding catch swallows errors from this
            // call and from super.onDestroyView.
            payPopup?.listeners?.clear()
            super.onDestroyView()
        } catch (e: Throwable) {
        }
    }
}
