/*
 * Connects the pay dialog to the billing manager and fills in its text. It stores the manager,
 * adds a listener and passes in the goods list. It queries SKUs only when both price refreshes
 * return false, then picks the text by the plan type.
 */
package app.billing

import api.model.GoodsItem
import com.ixvoro.quick.browser.R

fun payDialogTextUpdater(fragment: PayDialogFragment, goodsList: List<GoodsItem>) {
    val bm = BillingManager.getInstance(fragment.requireContext())
    fragment.payPopup = bm
    bm.listeners.add(PayDialogBillingListener(fragment, 1))
    val payPopup = fragment.payPopup
    payPopup?.productDetails = goodsList
    if (payPopup == null || !payPopup.refreshPrices() && !payPopup.refreshSkuPrices()) {
        fragment.payPopup?.queryAndPurchase(false, null, null)
    }
    val binding = fragment.binding
    // Types 0, 1 and 3 pick weekly, yearly and lifetime; any other type, or no plan, falls back to
    // monthly.
    val textRes = when (fragment.selectedPlan?.type) {
        0 -> R.string.pay_dialog_text_weekly
        1 -> R.string.pay_dialog_text_yearly
        3 -> R.string.pay_dialog_text_lifetime
        else -> R.string.pay_dialog_text_monthly
    }
    binding.tvPay.setText(fragment.getString(textRes, fragment.selectedPlan?.name))
    binding.tvContent.setText(fragment.getString(R.string.pay_dialog_text_terms))
}
