/*
 * Fills the VIP page from a goods list: a subscribed user gets the subscribed state, otherwise
 * every plan row is shown, the list goes to the activity's vipManager, rows past the list's end
 * are hidden again and a plan is selected. It works through the activity's binding, vipManager and
 * selectedIndex.
 */
package app.billing

import android.view.View
import api.model.GoodsItem
import app.launch.KeyValueStore
import com.ixvoro.quick.browser.ui.vip.VipActivity

/** The goods list of the VIP page has arrived: show up to three plans and preselect one. */
class GoodsListCallback(private val activity: VipActivity) : Function1<List<GoodsItem>, Unit> {

    override fun invoke(products: List<GoodsItem>) {
        activity.dismissLoadingDialog()
        // Any USER_LEVEL above 0 counts as subscribed, so no plans are shown.
        if (KeyValueStore.getInt("USER_LEVEL", 0) > 0) {
            activity.showSubscribedState()
            return
        }
        val binding = activity.binding
        binding.clItem0.visibility = View.VISIBLE
        binding.tvOff0.visibility = View.VISIBLE
        binding.clItem1.visibility = View.VISIBLE
        binding.tvOff1.visibility = View.VISIBLE
        binding.clItem2.visibility = View.VISIBLE
        binding.tvOff2.visibility = View.VISIBLE
        binding.tvPay.visibility = View.VISIBLE
        binding.tvDesc.visibility = View.VISIBLE
        binding.llBom.visibility = View.VISIBLE
        binding.llFail.visibility = View.GONE
        val manager = activity.vipManager
        manager?.productDetails = products.toMutableList()
        // For 3 or more products this picks index 2, for 2 index 1, for 1 index 0, and for an
        // empty list -1.
        activity.selectedIndex = if (products.size > 2) 2 else products.size - 1
        // Play's prices replace the server's once known; otherwise Play is asked for them.
        val refreshed = manager?.refreshPrices() == true || manager?.refreshSkuPrices() == true
        // Also reached when vipManager is null, since both comparisons with true then fail.
        if (!refreshed) {
            manager?.queryAndPurchase(false, null, null)
        }
        // Rows were all made visible above, so only those past the list's end are hidden; 3 or
        // more products keep all three rows.
        when (products.size) {
            0 -> activity.resetPriceViews()
            1 -> {
                binding.clItem1.visibility = View.GONE
                binding.tvOff1.visibility = View.GONE
                binding.clItem2.visibility = View.GONE
                binding.tvOff2.visibility = View.GONE
            }
            2 -> {
                binding.clItem2.visibility = View.GONE
                binding.tvOff2.visibility = View.GONE
            }
        }
        activity.showProducts()
        // showProducts moves selectedIndex to a plan the server recommends.
        if (activity.selectedIndex in products.indices) {
            activity.selectPlan(activity.selectedIndex)
        }
    }
}
