/*
 * Routes one of several VipActivity callbacks, picked by the constructor's type code, and casts
 * its argument to what that code expects. Clicks get a View, code 1 gets a List<GoodsItem> and
 * code 2 gets a Boolean. Code 1 fills the plan cards from a loaded list, chooses a default plan
 * and sets the subscribe label. Codes 5 to 7 switch plans, 8 buys and 4 restores. All branches act
 * through VipActivity and its vipManager, sharing productDetails, selectedIndex and
 * selectedProduct.
 */
package app.billing

import android.content.Intent
import android.net.Uri
import android.view.View
import api.model.GoodsItem
import app.analytics.EventTracker
import app.binding.VipActivityBinding
import app.config.AppsFlyerConfig
import app.launch.KeyValueStore
import app.message.MessageUtils
import com.ixvoro.quick.browser.ui.vip.VipActivity

/** Click and product-list callbacks of [VipActivity], selected by [type]. */
class VipClickHandler(
    private val activity: VipActivity,
    private val type: Int
) : Function1<Any?, Unit> {
    /**
     * An argument of the wrong type for the code makes the cast in its branch throw
     * ClassCastException.
     */
    override fun invoke(o: Any?) {
        val activity = activity
        when (type) {
            // Code 0, and any code with no branch of its own, reloads products.
            0 -> {
                val v = o as View
                activity.loadProducts()
            }
            1 -> {
                val products = o as List<GoodsItem>
                activity.dismissLoadingDialog()
                // Subscribed users get the subscribed state and none of the card setup.
                if (KeyValueStore.getInt("USER_LEVEL", 0) > 0)
                    activity.showSubscribedState()
                else {
                    (activity.binding as VipActivityBinding).clItem0.visibility = View.VISIBLE
                    (activity.binding as VipActivityBinding).tvOff0.visibility = View.VISIBLE
                    (activity.binding as VipActivityBinding).clItem1.visibility = View.VISIBLE
                    (activity.binding as VipActivityBinding).tvOff1.visibility = View.VISIBLE
                    (activity.binding as VipActivityBinding).clItem2.visibility = View.VISIBLE
                    (activity.binding as VipActivityBinding).tvOff2.visibility = View.VISIBLE
                    (activity.binding as VipActivityBinding).llBom
                            .visibility = View.VISIBLE
                    (activity.binding as VipActivityBinding).llFail.visibility = View.GONE
                    // Must come first, because the index choice and selectedProduct below read
                    // productDetails back.
                    activity.vipManager?.productDetails = products
                    // Preselect the third plan, or the last one when fewer are available
                    activity.selectedIndex =
                            if ((activity.vipManager?.productDetails?.size ?: 0) > 2)
                                // Size 5 gives 2, size 2 gives 1, and size 0 gives -1, which later
                                // selects no product and highlights no card.
                                2
                            else (activity.vipManager?.productDetails?.size ?: 0) - 1
                    // refreshSkuPrices runs only if refreshPrices does not return true. When
                    // neither returns true, products are fetched again through queryAndPurchase.
                    val refreshed =
                            (activity.vipManager?.refreshPrices() == true ||
                                    activity.vipManager?.refreshSkuPrices() == true)
                    if (!refreshed)
                        activity.vipManager?.queryAndPurchase(false, null, null)
                    // Every card was made visible above, so a list longer than three keeps all
                    // cards. Only sizes 1 and 2 hide the trailing cards.
                    when (products.size) {
                        // An empty list resets the price views instead of changing card
                        // visibility.
                        0 -> activity.resetPriceViews()
                        1 -> {
                            (activity.binding as VipActivityBinding).clItem1
                                    .visibility = View.GONE
                            (activity.binding as VipActivityBinding).tvOff1
                                    .visibility = View.GONE
                            (activity.binding as VipActivityBinding).clItem2
                                    .visibility = View.GONE
                            (activity.binding as VipActivityBinding).tvOff2
                                    .visibility = View.GONE
                        }
                        2 -> {
                            (activity.binding as VipActivityBinding).clItem1
                                    .visibility = View.VISIBLE
                            (activity.binding as VipActivityBinding).tvOff1
                                    .visibility = View.VISIBLE
                            (activity.binding as VipActivityBinding).clItem2
                                    .visibility = View.GONE
                            (activity.binding as VipActivityBinding).tvOff2
                                    .visibility = View.GONE
                        }
                        3 -> {
                            (activity.binding as VipActivityBinding).clItem1
                                    .visibility = View.VISIBLE
                            (activity.binding as VipActivityBinding).tvOff1
                                    .visibility = View.VISIBLE
                            (activity.binding as VipActivityBinding).clItem2
                                    .visibility = View.VISIBLE
                            (activity.binding as VipActivityBinding).tvOff2
                                    .visibility = View.VISIBLE
                        }
                    }
                    activity.showProducts()
                    // getOrNull turns an index of -1 into a null selection instead of throwing.
                    activity.selectedProduct =
                            activity.vipManager?.productDetails?.getOrNull(activity.selectedIndex)
                    // Only the card at the chosen index gets the background; an index of -1
                    // matches no branch.
                    when (activity.selectedIndex) {
                        0 -> (activity.binding as VipActivityBinding)
                                .clItem0
                                .setBackgroundResource(2131231605)
                        1 -> (activity.binding as VipActivityBinding)
                                .clItem1
                                .setBackgroundResource(2131231605)
                        2 -> (activity.binding as VipActivityBinding)
                                .clItem2
                                .setBackgroundResource(2131231605)
                    }
                    (activity.binding as VipActivityBinding).tvSubscribe.text =
                            activity.getString(
                                    when (activity.selectedProduct
                                                    ?.period) {
                                        // Periods 0, 1 and 3 each pick their own label format. Any
                                        // other period, or no selection, uses the last one. The
                                        // selected price fills the format, or null when nothing is
                                        // selected.
                                        0 -> 2131951718
                                        1 -> 2131951719
                                        3 -> 2131951720
                                        else -> 2131951721
                                    },
                                    activity.selectedProduct?.price
                            )
                    (activity.binding as VipActivityBinding).tvTips.text =
                            activity.getString(2131951739)
                }
            }
            // Code 2 ignores the Boolean: loading is dismissed and prices are reset either way.
            2 -> {
                val success = o as Boolean
                activity.dismissLoadingDialog()
                activity.resetPriceViews()
            }
            3 -> {
                val v = o as View
                activity.onBackPressed()
            }
            4 -> {
                // Restore logs, shows a loading dialog and asks vipManager for products, passing
                // an AppsFlyerConfig built from the activity and 4.
                val v = o as View
                EventTracker.logEvent("AB_Subs_restore")
                activity.showLoadingDialog()
                activity.vipManager?.getProducts(
                        AppsFlyerConfig(
                                activity,
                                4
                        )
                )
            }
            5 -> {
                // Codes 5, 6 and 7 select plan 0, 1 or 2. A plan whose product is already selected
                // is left alone. An empty list, or one too short for the index, still calls
                // selectPlan with that index.
                val v = o as View
                val products = activity.vipManager?.productDetails
                if (products != null && products.isNotEmpty()) {
                    val currentSelected = activity.selectedProduct?.productId
                    val weekSku = activity.vipManager?.productDetails?.get(0)?.productId
                    if (currentSelected != weekSku) activity.selectPlan(0)
                } else activity.selectPlan(0)
            }
            6 -> {
                val v = o as View
                val products = activity.vipManager?.productDetails
                if (products != null && products.isNotEmpty()) {
                    val size = activity.vipManager?.productDetails?.size ?: 0
                    // With one product, index 1 has no entry, so selectPlan(1) is called without
                    // comparing.
                    if (size > 1) {
                        val currentSelected = activity.selectedProduct?.productId
                        val monthSku = activity.vipManager?.productDetails?.get(1)?.productId
                        if (currentSelected != monthSku) activity.selectPlan(1)
                    } else activity.selectPlan(1)
                } else activity.selectPlan(1)
            }
            7 -> {
                val v = o as View
                val products = activity.vipManager?.productDetails
                if (products != null && products.isNotEmpty()) {
                    val size = activity.vipManager?.productDetails?.size ?: 0
                    // Fewer than three products means index 2 has no entry to compare, so
                    // selectPlan(2) is called directly.
                    if (size > 2) {
                        val currentSelected = activity.selectedProduct?.productId
                        val yearSku = activity.vipManager?.productDetails?.get(2)?.productId
                        if (currentSelected != yearSku) activity.selectPlan(2)
                    } else activity.selectPlan(2)
                } else activity.selectPlan(2)
            }
            8 -> {
                val v = o as View
                // Subscribed users only close the screen. Others need a selected product; with
                // none, a toast is shown and nothing is bought.
                if (KeyValueStore.getInt("USER_LEVEL", 0) > 0)
                    activity.finish()
                else {
                    val selected = activity.selectedProduct
                    if (selected == null) MessageUtils.showToast(2131952505)
                    else activity.vipManager?.launchPurchase(activity, selected.productId)
                }
            }
            9 -> {
                val v = o as View
                EventTracker.logEvent("AB_Subs_manage")
                if (activity != null) {
                    // The VIEW intent is limited to the store app's package. If starting it
                    // throws, an unrestricted VIEW of this app's store listing is tried, and a
                    // second failure is caught.
                    val intent =
                            Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse("https://play.google.com/store/account/subscriptions")
                            )
                    intent.setPackage("com.android.vending")
                    try {
                        activity.startActivity(intent)
                    } catch (e: Throwable) {
                        try {
                            val url =
                                    Uri.parse(
                                            "https://play.google.com/store/apps/details?id=" +
                                                    activity.packageName
                                    )
                            activity.startActivity(Intent("android.intent.action.VIEW", url))
                        } catch (e2: Throwable) {
                            e.localizedMessage
                        }
                    }
                }
            }
            else -> {
                val v = o as View
                activity.loadProducts()
            }
        }
    }
}
