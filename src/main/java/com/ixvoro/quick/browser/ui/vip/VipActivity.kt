/*
 * Shows the subscription page: up to three plan cards, a pay button, a restore link, and panels
 * for failure and for an active subscription. onInitialize reads the stored user level. Existing
 * subscribers go straight to the subscribed layout. Everyone else gets an entry analytics event,
 * observers on the view model's purchase state and error message, and a goods fetch. The fetched
 * list is passed to GoodsListCallback, and showProducts fills the cards from
 * vipManager.productDetails. The choice is shared across selectPlan, selectedIndex and
 * selectedProduct, and a BillingManager level-up listener switches the page to the subscribed
 * layout at any time.
 */
package com.ixvoro.quick.browser.ui.vip

import app.analytics.AnalyticsReporter
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.dialog2.BaseActivity
import app.dialog2.LoadingDialog
import app.billing.BillingManager
import app.billing.GoodsListCallback
import app.billing.VipViewModel
import com.ixvoro.quick.browser.R
import app.binding.VipActivityBinding
import app.util.WindowUtils
import app.click.ClickBinder.throttleClick as throttleFirstClick
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import api.model.GoodsItem
import app.launch.KeyValueStore
import app.launch.DeepLinkManager

class VipActivity : BaseActivity<VipActivityBinding>() {

    companion object {
        /**
         * Value used when the intent has no VIP_FROM extra; it matches no analytics entry key and
         * is not 4, so a VIP user arriving without the extra still logs the exposure event.
         */
        const val DEFAULT_FROM = 5
    }

    /**
     * Lazy, so the dialog fragment is only built the first time it is shown or its isAdded is
     * checked.
     */
    private val loadingDialog: Lazy<LoadingDialog> = lazy { LoadingDialog.Companion.newInstance() }
    private val viewModel by viewModels<VipViewModel>()
    /**
     * Set in onInitialize; every use goes through a safe call, so clicks before that point do
     * nothing.
     */
    var vipManager: BillingManager? = null
    /**
     * Plan the pay text describes; set by selectPlan and re-resolved by productId in showProducts,
     * so it can become null if a refreshed list lacks that id.
     */
    var selectedProduct: GoodsItem? = null
    /**
     * Starts at 2, the third card. showProducts overwrites it with any product flagged
     * defaultSelected == 1, and the pay click compares it with the product count.
     */
    var selectedIndex: Int = 2

    override fun usesEdgeToEdge(): Boolean = true

    override fun createBinding(): VipActivityBinding {
        return VipActivityBinding.inflate(layoutInflater)
    }

    override fun onAfterInitialize() {
        throttleFirstClick({ finish() }, binding.ivClose)
        throttleFirstClick({
            // 恢复订阅
            vipManager?.onRestoreSubscriptionClicked()
        }, binding.tvRestoreSubscription)
        throttleFirstClick({
            // selectPlan updates selectedProduct and card backgrounds; selectedIndex and the view
            // model are updated afterwards with the same index.
            selectPlan(0)
            selectedIndex = 0
            viewModel.selectProduct(0)
        }, binding.clItem0)
        throttleFirstClick({
            selectPlan(1)
            selectedIndex = 1
            viewModel.selectProduct(1)
        }, binding.clItem1)
        throttleFirstClick({
            selectPlan(2)
            selectedIndex = 2
            viewModel.selectProduct(2)
        }, binding.clItem2)
        throttleFirstClick({
            val productDetails = vipManager?.productDetails
            // Guards the purchase on a loaded, non-empty list that covers the chosen index.
            // Example: with two products and the default selectedIndex 2, 2 < 2 fails and the tap
            // is ignored.
            if (productDetails != null && productDetails.size > 0 && selectedIndex < productDetails.size) {
                // Only the activity is passed, not the index; which product is bought is left to
                // the manager.
                vipManager?.onUpgradeClicked(this@VipActivity)
            }
        }, binding.tvPay)
        throttleFirstClick({ finish() }, binding.tvBomSucceed)
        throttleFirstClick({
            loadProducts()
        }, binding.tvRefresh)
        // Taps on the failure panel are consumed with no action.
        throttleFirstClick({
        }, binding.llFail)
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        WindowUtils.setStatusBarColor(this@VipActivity, getColor(R.color.vip_background))
        WindowUtils.setLightStatusBar(window, true)

        val manager = BillingManager.getInstance(this)
        vipManager = manager
        // Lets a purchase or restore finishing inside the manager flip this page to the subscribed
        // layout, independent of the view model state.
        manager.listeners.add(object : BillingManager.UserLevelUpListener {
            override fun onUserLevelUp() {
                showSubscribedState()
            }
        })

        // A stored level above 0 counts as subscribed. That branch registers no observers and
        // fetches no goods, so the plan cards are never filled.
        if (KeyValueStore.getInt("USER_LEVEL", 0) > 0) {

            // Entry 4 suppresses the VIP exposure event; every other value, including the default
            // 5, logs it.
            if (intent.getIntExtra("VIP_FROM", DEFAULT_FROM) != 4) {
                // 用户已经是VIP，上报VIP用户页面曝光
                AnalyticsReporter.logEvent("AB_Subs_page_vip")
            }
            // 有订阅，显示底部订阅相关UI
            showSubscribedState()
        } else {

            // Only entries 0 and 1 map to a key; any other value gives null and no event is
            // logged.
            val entryKey: String? = when(intent.getIntExtra("VIP_FROM", DEFAULT_FROM)) {
                0 -> "home"
                1 -> "settings"
                else -> {
                    null
                }
            }
            entryKey?.let {
                AnalyticsReporter.logEventWithArg("AB_Subs_page", it)
            }

            // 观察ViewModel的支付状态
            viewModel.purchaseState.observe(this@VipActivity, Observer { state ->
            when (state) {
                // 商品列表已获取
                is List<*> -> GoodsListCallback(this@VipActivity).invoke(state.filterIsInstance<GoodsItem>())

                VipViewModel.PurchaseState.Loading -> {
                    // 显示加载状态
                    binding.llBom.visibility = View.VISIBLE
                }

                VipViewModel.PurchaseState.Success -> {
                    // 支付成功，显示订阅已激活状态
                    showSubscribedState()
                    // Dispatches a back press right after showing the subscribed layout, which
                    // normally closes the page.
                    onBackPressedDispatcher.onBackPressed()
                }

                VipViewModel.PurchaseState.Pending -> {
                    // 支付待处理，显示待处理状态
                    binding.llBom.visibility = View.VISIBLE
                }

                VipViewModel.PurchaseState.Cancelled -> {
                    // 支付被取消，恢复首页
                    binding.llBom.visibility = View.GONE
                    // Cancelled and Waiting also go through resetPriceViews, so the cards are
                    // hidden and the failure panel shows, not just the button.
                    resetPriceViews()
                }

                VipViewModel.PurchaseState.Waiting -> {
                    // 等待支付，显示按钮
                    binding.llBom.visibility = View.GONE
                    resetPriceViews()
                }

                VipViewModel.PurchaseState.Error -> {
                    // 支付错误，恢复首页
                    dismissLoadingDialog()
                    binding.llBom.visibility = View.GONE
                    resetPriceViews()
                }

                VipViewModel.PurchaseState.Idle -> {
                    // 初始状态，不做处理
                }
            }
            })

            // 观察错误信息
            viewModel.errorMessage.observe(this@VipActivity, Observer { errorMsg ->
            if (!errorMsg.isNullOrEmpty()) {
                // A non-empty message is cleared without being shown, so the same message cannot
                // be delivered again.
                viewModel.clearError()
            }
            })

            // 获取商品列表
            viewModel.fetchGoodsList()
        }
    }

    private fun showLoadingDialog() {
        // The isAdded check keeps repeated refresh taps from adding the same fragment a second
        // time.
        if (!loadingDialog.value.isAdded) {
            loadingDialog.value.showSafely(supportFragmentManager)
        }
    }

    fun dismissLoadingDialog() {
        val dialog = loadingDialog
        // Skips dismissal while the activity is closing. runCatching swallows any exception
        // dismiss throws.
        if (isDestroyedOrFinishing) return
        runCatching {
            if (dialog.value.isAdded) {
                dialog.value.dismiss()
            }
        }
    }

    /**
     * Hides the plan cards, discounts, restore link and failure panel, and turns the pay button
     * into a congratulation label. The finish action on tvBomSucceed is what leaves the page.
     */
    fun showSubscribedState() {
        binding.run {
            tvRestoreSubscription.visibility = View.GONE
            clItem0.visibility = View.GONE
            tvOff0.visibility = View.GONE
            clItem1.visibility = View.GONE
            tvOff1.visibility = View.GONE
            clItem2.visibility = View.GONE
            tvOff2.visibility = View.GONE
            llFail.visibility = View.GONE

            tvPay.text = getString(R.string.controller_congratulate_on_becoming_a_vip)
            llBom.visibility = View.VISIBLE
            tvBom.visibility = View.GONE
            tvBom.visibility = View.GONE
            tvDesc.setText(R.string.controller_upgrade_congratulate_tip)
            tvBomSucceed.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        // 清理 BillingManager 的 listener
        vipManager?.listeners?.clear()
        super.onDestroy()
    }

    /**
     * Behind the refresh button. The dialog opens before the network check so both paths start
     * with a spinner.
     */
    private fun loadProducts() {
        showLoadingDialog()
        // 显示加载状态
        if (!DeepLinkManager.isNetworkValidated(this)) {
            // 网络不可用，延迟显示错误状态
            lifecycleScope.launch {
                // Runs in lifecycleScope, so the delayed failure UI is dropped if the activity is
                // destroyed within the 2000 ms.
                delay(2000)
                dismissLoadingDialog()
                binding.llBom.visibility = View.GONE
                binding.llFail.visibility = View.VISIBLE
                resetPriceViews()
            }
        } else {
            viewModel.fetchGoodsList()
        }
    }
    /*
    * 显示商品列表
    * */
    fun showProducts() {
        // 没有商品数据时不处理
        if (vipManager?.productDetails == null) return

        // Fills cards by position; only indices 0 to 2 have views, so a fourth or later product is
        // read only for defaultSelected.
        vipManager?.productDetails?.let { productDetails ->
            productDetails.indices.forEach { index ->
                productDetails[index].defaultSelected?.let {
                    // If several products carry the flag, the last one wins.
                    if (it == 1){
                        selectedIndex = index
                    }
                }

                when (index) {
                    0 -> {
                        binding.run {
                            // periodType 0, 1 and 3 each have their own string; any other value,
                            // including null, uses the weekly string.
                            tvPrice0.text = when (productDetails[index].periodType) {
                                0 -> getString(R.string.vip_day_subscribe_, productDetails[index].price)
                                1 -> getString(R.string.a_month_payment_amount, productDetails[index].price)
                                3 -> getString(R.string.may_pay_a_year, productDetails[index].price)
                                else -> getString(R.string.amount_deducted_weekly, productDetails[index].price)
                            }
                            // The original price is shown struck through only when non-empty.
                            // Otherwise the view is hidden, so a stale price from an earlier list
                            // does not remain.
                            productDetails[index].originalPrice?.takeIf { it.isNotEmpty() }?.let {
                                tvItem0End.visibility = View.VISIBLE
                                tvItem0End.text = productDetails[index].originalPrice
                                tvItem0End.paintFlags = tvItem0End.paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
                            } ?: run { tvItem0End.visibility = View.GONE }
                            productDetails[index].discount?.takeIf { it.isNotEmpty() }?.let {
                                tvOff0.visibility = View.VISIBLE
                                // The discount string is shown as given with "% OFF" appended. For
                                // example, "30" becomes "30% OFF".
                                tvOff0.text = "${productDetails[index].discount}% OFF"
                            } ?: run { tvOff0.visibility = View.GONE }
                        }
                    }
                    1 -> {
                        binding.run {
                            tvPrice1.text = when (productDetails[index].periodType) {
                                0 -> getString(R.string.vip_day_subscribe_, productDetails[index].price)
                                1 -> getString(R.string.a_month_payment_amount, productDetails[index].price)
                                3 -> getString(R.string.may_pay_a_year, productDetails[index].price)
                                else -> getString(R.string.amount_deducted_weekly, productDetails[index].price)
                            }
                            productDetails[index].originalPrice?.takeIf { it.isNotEmpty() }?.let {
                                tvItem1End.visibility = View.VISIBLE
                                tvItem1End.text = productDetails[index].originalPrice
                                tvItem1End.paintFlags =
                                    tvItem1End.paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
                            } ?: run { tvItem1End.visibility = View.GONE }
                            productDetails[index].discount?.takeIf { it.isNotEmpty() }?.let {
                                tvOff1.visibility = View.VISIBLE
                                tvOff1.text = "${productDetails[index].discount}% OFF"
                            } ?: run { tvOff1.visibility = View.GONE }
                        }
                    }
                    2 -> {
                        binding.run {
                            tvPrice2.text = when (productDetails[index].periodType) {
                                0 -> getString(R.string.vip_day_subscribe_, productDetails[index].price)
                                1 -> getString(R.string.a_month_payment_amount, productDetails[index].price)
                                3 -> getString(R.string.may_pay_a_year, productDetails[index].price)
                                else -> getString(R.string.amount_deducted_weekly, productDetails[index].price)
                            }
                            productDetails[index].originalPrice?.takeIf { it.isNotEmpty() }?.let {
                                tvItem2End.visibility = View.VISIBLE
                                tvItem2End.text = productDetails[index].originalPrice
                                tvItem2End.paintFlags =
                                    tvItem2End.paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
                            } ?: run { tvItem2End.visibility = View.GONE }
                            productDetails[index].discount?.takeIf { it.isNotEmpty() }?.let {
                                tvOff2.visibility = View.VISIBLE
                                tvOff2.text = "${productDetails[index].discount}% OFF"
                            } ?: run { tvOff2.visibility = View.GONE }
                        }
                    }
                }
            }
        }
        // 最终兜底：从新产品列表中获取与 selectedProduct 相同 productId 的引用
        selectedProduct?.let { currentSelected ->
            selectedProduct = vipManager?.productDetails?.find {
                it.productId == currentSelected.productId
            }
        }

        // 更新选中状态UI
        binding.run {
            // Reads selectedProduct, not selectedIndex, so a default picked above is not reflected
            // until selectPlan runs. With no selection, the weekly string gets a null price.
            tvDesc.text = when (selectedProduct?.periodType) {
                0 -> getString(R.string.vip_day_subscribe, selectedProduct?.price)
                1 -> getString(R.string.vip_month_subscribe, selectedProduct?.price)
                3 -> getString(R.string.vip_year_subscribe, selectedProduct?.price)
                else -> getString(R.string.vip_week_subscribe, selectedProduct?.price)
            }
            tvPay.text = getString(R.string.agree_pay)
        }
    }

    /**
     * Blanks the prices and shows "0% OFF" text, then hides every card, the pay button and the
     * description, leaving only the failure panel. Called for Cancelled, Waiting, Error and
     * offline refresh.
     */
    fun resetPriceViews() {
        binding.run {
            //  续费价格
            tvPrice0.text = " "
            tvItem0End.text = " "
            tvOff0.text = "0% OFF"
            tvPrice1.text = " "
            tvItem1End.text = " "
            tvOff1.text = "0% OFF"
            tvPrice2.text = " "
            tvItem2End.text = " "
            tvOff2.text = "0% OFF"

            clItem0.visibility = View.GONE
            tvOff0.visibility = View.GONE
            clItem1.visibility = View.GONE
            tvOff1.visibility = View.GONE
            clItem2.visibility = View.GONE
            tvOff2.visibility = View.GONE
            tvPay.visibility = View.GONE
            tvDesc.visibility = View.GONE
            llBom.visibility = View.GONE

            llFail.visibility = View.VISIBLE
        }
    }

    fun selectPlan(plan: Int) {
        // An index at or beyond the list size, or a missing list, leaves selectedProduct
        // unchanged. Example: with two products, plan 2 highlights the third card but keeps the
        // old product.
        if (plan < (vipManager?.productDetails?.size ?: 0)) {
            selectedProduct = vipManager?.productDetails?.get(plan)
        }

        // Each case sets all three backgrounds, so exactly one card looks selected whatever was
        // selected before.
        when (plan) {
            0 -> {
                // 更新UI选择状态
                binding.clItem0.setBackgroundResource(R.drawable.bg_item_pay_selected_vip)
                binding.clItem1.setBackgroundResource(R.drawable.bg_item_pay_unselected_vip)
                binding.clItem2.setBackgroundResource(R.drawable.bg_item_pay_unselected_vip)
            }
            1 -> {
                // 更新UI选择状态
                binding.clItem0.setBackgroundResource(R.drawable.bg_item_pay_unselected_vip)
                binding.clItem1.setBackgroundResource(R.drawable.bg_item_pay_selected_vip)
                binding.clItem2.setBackgroundResource(R.drawable.bg_item_pay_unselected_vip)
            }
            2 -> {
                // 更新UI选择状态
                binding.clItem0.setBackgroundResource(R.drawable.bg_item_pay_unselected_vip)
                binding.clItem1.setBackgroundResource(R.drawable.bg_item_pay_unselected_vip)
                binding.clItem2.setBackgroundResource(R.drawable.bg_item_pay_selected_vip)
            }
        }

        // 确保UI状态与vipManager同步
        binding.run {
            // Same periodType mapping as showProducts, so the description follows selectedProduct
            // even when the index was out of range.
            tvDesc.text = when (selectedProduct?.periodType) {
                0 -> getString(R.string.vip_day_subscribe, selectedProduct?.price)
                1 -> getString(R.string.vip_month_subscribe, selectedProduct?.price)
                3 -> getString(R.string.vip_year_subscribe, selectedProduct?.price)
                else -> getString(R.string.vip_week_subscribe, selectedProduct?.price)
            }
            tvPay.text = getString(R.string.agree_pay)
        }
    }
}
