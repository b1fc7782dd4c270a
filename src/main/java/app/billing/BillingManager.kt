/*
 * Sells subscriptions through Google Play Billing, shared through getInstance. productDetails
 * holds the app's own goods list, and each path queries Play for those ids, writes local prices
 * back into the same GoodsItem objects and can then open the purchase sheet. Where the
 * subscriptions feature check reports OK, the ProductDetails API is used (queryProductDetails,
 * refreshPrices, launchBillingFlow); otherwise the SkuDetails path (querySubscriptions,
 * refreshSkuPrices) runs. When the client is not ready, connectClient reconnects and resumes the
 * same request once setup succeeds. Completed purchases arrive through the listener built in init,
 * set USER_LEVEL, notify the listeners and are then acknowledged.
 */
package app.billing

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import api.model.GoodsItem
import app.ads4.AdManager
import app.analytics.PurchaseSuccessEvent
import app.callback.AppsFlyerConfig
import app.event.EventBus
import app.launch.KeyValueStore
import app.launch.showToastFromResource
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.android.billingclient.api.queryProductDetails
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.vip.VipActivity
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import com.ixvoro.quick.browser.BaseApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BillingManager(private val context: Context) {

    /**
     * Entries may be null and are skipped; the copy-on-write list lets a listener unregister while
     * a callback loop is still iterating.
     */
    val listeners = CopyOnWriteArrayList<UserLevelUpListener?>()
    private val connecting = AtomicBoolean(false)
    private var reconnectCount = 0
    /**
     * The app's own goods list, set from outside; its ids drive every Play query, and both refresh
     * methods overwrite price and originalPrice on these same objects, so every query path returns
     * early while it is empty.
     */
    var productDetails: MutableList<GoodsItem>? = null
    /**
     * Set together with cachedProducts by getProducts after the first OK product query; from then
     * on callers get cachedProducts without another query.
     */
    private var productsLoaded = false
    private var cachedProducts: List<GoodsItem>? = null
    /**
     * Last ProductDetails query result, stored even when it failed; only an OK code counts as a
     * usable cache, so after a failure the next call queries again.
     */
    private var querySkuDetailsResult: ProductDetailsResult? = null
    /**
     * SkuDetails results from the fallback path; filled only by a successful, non-empty
     * querySubscriptions response.
     */
    private var skuDetailsList: ArrayList<SkuDetails>? = null
    private val billingClient: BillingClient?

    /**
     * Told about the user's purchases: onUserLevelUp once a purchase has made the user a VIP
     * (USER_LEVEL 1), execute when Play's prices have been filled into productDetails.
     */
    interface UserLevelUpListener {
        fun onUserLevelUp()

        // By default any handled purchase counts as a level-up; implementers override this to see
        // the Purchase itself.
        fun onPurchased(purchase: Purchase) = onUserLevelUp()

        // Called by refreshPrices or refreshSkuPrices only when at least one price was written.
        fun execute() {}

        // Called once Play accepted the launch request for details, before the user has paid.
        fun onBillingFlowLaunched(details: ProductDetails) {}
    }

    companion object {
        @Volatile
        private var instance: BillingManager? = null

        fun getInstance(context: Context): BillingManager =
            instance ?: synchronized(this) {
                instance ?: BillingManager(context.applicationContext).also { instance = it }
            }
    }

    init {
        val purchasesUpdatedListener by lazy {
            // Only OK updates that carry a purchase list are handled; cancellations and errors are
            // dropped here without a toast.
            PurchasesUpdatedListener { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                    // Purchases are handled on the main dispatcher; handlePurchase itself moves
                    // the acknowledgment to IO.
                    MainScope().launch {
                        purchases.forEach { handlePurchase(it) }
                    }
                }
            }
        }
        val client = BillingClient.newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        billingClient = client
        // On successful setup this default connectClient call runs queryAndPurchase with no
        // activity, which only queries and refreshes prices.
        if (!client.isReady) {
            connectClient()
        }
    }

    /**
     * Acknowledges only a completed purchase that is not yet acknowledged, since Play refunds
     * purchases left unacknowledged. The result callback is empty and runCatching drops
     * exceptions, so nothing here reacts to a failed acknowledgment.
     */
    private fun acknowledgePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
            val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            runCatching {
                billingClient?.acknowledgePurchase(acknowledgeParams) { }
            }
        }
    }

    /**
     * Pending purchases are ignored. For a completed one the order is: store USER_LEVEL 1, post
     * PurchaseSuccessEvent, release the cached ads, notify listeners, then acknowledge.
     */
    private suspend fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            return
        }
        KeyValueStore.put(1, "USER_LEVEL")
        EventBus.get(PurchaseSuccessEvent::class.java.name).post(PurchaseSuccessEvent())
        AdManager.insertAd.release()
        AdManager.nativeAd.release()
        AdManager.bannerAd.value.release()
        listeners.forEach { it?.onPurchased(purchase) }
        withContext(Dispatchers.IO) {
            acknowledgePurchase(purchase)
        }
    }

    /**
     * Makes sure querySkuDetailsResult holds an OK ProductDetails result for the ids in
     * productDetails, refreshes prices from it and, when launch is true and an activity is given,
     * opens the purchase sheet for productId. A cached OK result skips the network; otherwise all
     * ids are queried as SUBS on IO.
     */
    private suspend fun queryProductDetails(launch: Boolean, activity: AppCompatActivity?, productId: String?) {
        if (productDetails.isNullOrEmpty()) {
            refreshPrices()
            return
        }
        if (querySkuDetailsResult?.billingResult?.responseCode == BillingClient.BillingResponseCode.OK) {
            refreshPrices()
            if (launch && activity != null) {
                launchBillingFlow(activity, productId)
            }
            return
        }
        // Items without a productId are skipped; three items with one null id query two products.
        val productList = productDetails
            ?.filter { it.productId != null }
            ?.map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it.productId!!)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            } ?: emptyList()
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()
        // A failing result is kept as well, so the cache check above does not treat it as usable
        // next time.
        querySkuDetailsResult = withContext(Dispatchers.IO) {
            billingClient?.queryProductDetails(params)
        }
        if (querySkuDetailsResult?.billingResult?.responseCode == BillingClient.BillingResponseCode.OK) {
            refreshPrices()
            if (launch && activity != null) {
                launchBillingFlow(activity, productId)
            }
        } else if (launch && activity != null) {
            activity.lifecycleScope.launch(Dispatchers.Main) {
                showToastFromResource(R.string.billing_vip_buy_tip_3)
            }
        }
    }

    /**
     * Starts a connection and, on successful setup, resumes the caller's request: getProducts when
     * callback is set, otherwise queryAndPurchase with launch, activity and sku. A failed setup or
     * a later disconnect does nothing, so that request is dropped until the next call.
     */
    private fun connectClient(
        launch: Boolean = false,
        activity: AppCompatActivity? = null,
        callback: AppsFlyerConfig? = null,
        sku: String? = null,
    ) {
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (callback != null) {
                        getProducts(callback)
                    } else {
                        queryAndPurchase(launch, activity, sku)
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })
        reconnectCount += 1
    }

    /**
     * Buys product id. When subscriptions are supported it launches straight from a cached OK
     * ProductDetails result or queries first; otherwise it takes the SkuDetails route, which
     * queries and then hands off to launchPurchaseCoroutine.
     */
    fun launchPurchase(activity: AppCompatActivity, id: String?) {
        if (checkFeatureSupport()?.responseCode == BillingClient.BillingResponseCode.OK) {
            if (querySkuDetailsResult?.billingResult?.responseCode == BillingClient.BillingResponseCode.OK) {
                launchBillingFlow(activity, id)
            } else if (skuDetailsList.isNullOrEmpty()) {
                //查询商品详情
                activity.lifecycleScope.launch { queryProductDetails(true, activity, id) }
            } else {
                launchPurchaseCoroutine(activity, id)
            }
        } else {
            querySubscriptions(true, activity, id)
        }
    }

    // Whether subscriptions are supported; null when there is no billing client
    fun checkFeatureSupport(): BillingResult? =
        billingClient?.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)

    fun launchBillingFlow(activity: AppCompatActivity, id: String?) {
        //购买逻辑
        val details = querySkuDetailsResult?.productDetailsList?.firstOrNull { it.productId == id }
        // An id missing from the last result, including a null id, ends in the failure toast
        // instead of a launch.
        if (details != null) {
            // Only the first offer's token is used, so whichever offer Play lists first for the
            // product is the one bought.
            val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details)
                .apply {
                    //订阅商品用这个取值
                    details.subscriptionOfferDetails?.firstOrNull()?.offerToken?.let {
                        setOfferToken(it)
                    }
                }
                .build()
            val flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(productDetailsParams))
                .build()
            // A null result (no client) counts as a failed launch. An OK code only means the sheet
            // opened; the purchase itself arrives later through the listener built in init.
            val billingResult = billingClient?.launchBillingFlow(activity, flowParams)
            //处理billingFlow的返回值
            if (billingResult != null && billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                listeners.forEach { it?.onBillingFlowLaunched(details) }
            } else {
                showToastFromResource(R.string.billing_vip_buy_tip_3)
            }
        } else {
            showToastFromResource(R.string.billing_vip_buy_tip_3)
        }
    }

    /**
     * Runs in the activity's lifecycleScope, so the query and launch are cancelled if the activity
     * is destroyed.
     */
    fun launchPurchaseCoroutine(activity: AppCompatActivity, id: String?) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            queryProductDetails(true, activity, id)
        }
    }

    /**
     * Does nothing while productDetails is empty. Unlike launchPurchase it reconnects when the
     * client is not ready, and connectClient calls back into this method after setup.
     */
    fun queryAndPurchase(specific: Boolean, activity: AppCompatActivity?, sku: String?) {
        if (!productDetails.isNullOrEmpty()) {
            if (billingClient != null && billingClient.isReady) {
                if (checkFeatureSupport()?.responseCode == BillingClient.BillingResponseCode.OK) {
                    MainScope().launch { queryProductDetails(specific, activity, sku) }
                } else {
                    //查询商品详情
                    querySubscriptions(specific, activity, sku)
                }
            } else {
                //重连,并查询商品详情
                connectClient(specific, activity, sku = sku)
            }
        }
    }

    /**
     * Delivers the goods list to callback: the cached list once loaded, else after a product
     * query. After a failed query callback still receives cachedProducts, which is null before the
     * first success; when the client is not ready, connectClient calls this again after setup.
     */
    fun getProducts(callback: AppsFlyerConfig?) {
        if (productsLoaded) {
            callback?.onProducts(cachedProducts)
        } else if (billingClient != null && billingClient.isReady) {
            MainScope().launch {
                queryProductDetails(false, null, null)
                if (querySkuDetailsResult?.billingResult?.responseCode == BillingClient.BillingResponseCode.OK) {
                    cachedProducts = productDetails
                    productsLoaded = true
                }
                callback?.onProducts(cachedProducts)
            }
        } else {
            //重连,并查询
            connectClient(callback = callback)
        }
    }

    /**
     * Fallback for when the subscriptions feature check is not OK, using the SkuDetails API. It
     * reuses skuDetailsList if already filled, else queries all ids asynchronously; a failed or
     * empty response leaves the list unchanged with no launch or toast. The launch itself still
     * goes through queryProductDetails and launchBillingFlow.
     */
    fun querySubscriptions(
        launch: Boolean, activity: AppCompatActivity?, sku: String?,
    ) {
        if (productDetails.isNullOrEmpty()) {
            refreshSkuPrices()
            return
        }
        if (!skuDetailsList.isNullOrEmpty()) {
            refreshSkuPrices()
            if (launch && activity != null) {
                launchPurchaseCoroutine(activity, sku)
            }
            return
        }
        val skuList = productDetails
            ?.filter { it.productId != null }
            ?.mapNotNull { it.productId } ?: emptyList()
        val skuDetailsParams = SkuDetailsParams.newBuilder().apply {
            setSkusList(ArrayList(skuList))
            setType(BillingClient.SkuType.SUBS)
        }
        billingClient?.querySkuDetailsAsync(
            skuDetailsParams.build(),
            SkuDetailsResponseListener { billingResult, list ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !list.isNullOrEmpty()) {
                    skuDetailsList = ArrayList(list)
                    refreshSkuPrices()
                    if (launch && activity != null) {
                        launchPurchaseCoroutine(activity, sku)
                    }
                }
            }
        )
    }

    /**
     * Writes Play prices into the matching productDetails items and returns whether any item
     * changed. Only the first offer is read, and within it only infinite-recurring phases with a
     * positive amount, so a free trial or a fixed-count intro phase never sets the price; if
     * several phases qualify, the last wins.
     */
    fun refreshPrices(): Boolean {
        var refresh = false
        querySkuDetailsResult?.productDetailsList?.forEach { detail ->
            productDetails?.forEach { product ->
                if (detail.productId == product.productId) {
                    detail.subscriptionOfferDetails
                        ?.firstOrNull()
                        ?.pricingPhases
                        ?.pricingPhaseList
                        ?.forEach { phase ->
                            //获取订阅信息
                            if (phase.recurrenceMode == ProductDetails.RecurrenceMode.INFINITE_RECURRING) {
                                val amount = phase.priceAmountMicros
                                if (amount > 0L) {
                                    val formattedPrice = phase.formattedPrice
                                    product.price = formattedPrice
                                    if (!product.discount.isNullOrEmpty()) {
                                        // Derive the original price from the discount percentage
                                        runCatching {
                                            // Every non-digit is stripped, so "30% OFF" becomes
                                            // 30. A discount with no digits leaves an empty string
                                            // whose toFloat throws, and runCatching then keeps the
                                            // old originalPrice.
                                            val discount = Pattern.compile("[^0-9]")
                                                .matcher(product.discount)
                                                .replaceAll("")
                                                .trim()
                                                .toFloat()
                                            // Undoes the discount: price in units divided by (100
                                            // - discount) percent. With 4990000 micros and
                                            // discount 50 this is 499 / 50 = 9.98, stored as the
                                            // currency code plus "9.98" after HALF_UP rounding to
                                            // two places. A discount of 100 gives an infinite
                                            // value that BigDecimal rejects, so originalPrice
                                            // stays as it was.
                                            val primal = amount * 100.0f / 1000000f / (100.0f - discount)
                                            product.originalPrice = "${phase.priceCurrencyCode} ${
                                                BigDecimal(primal.toDouble()).setScale(2, RoundingMode.HALF_UP)
                                            }"
                                        }
                                    } else {
                                        // Without a discount, original and current price are the
                                        // same string.
                                        product.originalPrice = formattedPrice
                                    }
                                    refresh = true
                                }
                            }
                        }
                }
            }
        }
        if (refresh) {
            listeners.forEach { it?.execute() }
        }
        return refresh
    }

    /**
     * SkuDetails counterpart of refreshPrices: matches on sku, takes the SKU's price before any
     * introductory offer as the current price and uses priceAmountMicros for the same discount
     * math.
     */
    fun refreshSkuPrices(): Boolean {
        var refresh = false
        skuDetailsList?.forEach { detail ->
            productDetails?.forEach { product ->
                if (detail.sku == product.productId) {
                    product.price = detail.originalPrice
                    if (!product.discount.isNullOrEmpty()) {
                        // Derive the original price from the discount percentage
                        runCatching {
                            val discount = Pattern.compile("[^0-9]")
                                .matcher(product.discount)
                                .replaceAll("")
                                .trim()
                                .toFloat()
                            val primal = detail.priceAmountMicros * 100.0f / 1000000f / (100.0f - discount)
                            product.originalPrice = "${detail.priceCurrencyCode} ${
                                BigDecimal(primal.toDouble()).setScale(2, RoundingMode.HALF_UP)
                            }"
                        }
                    } else {
                        product.originalPrice = detail.originalPrice
                    }
                    refresh = true
                }
            }
        }
        if (refresh) {
            listeners.forEach { it?.execute() }
        }
        return refresh
    }


    /** Buys the plan chosen on the VIP page (the tapped one, else the one at its selected index). */
    fun onUpgradeClicked(activity: VipActivity) {
        // getOrNull returns null for an index outside the list, so with no tapped plan and no
        // valid index nothing is bought.
        val product = activity.selectedProduct ?: productDetails?.getOrNull(activity.selectedIndex) ?: return
        launchPurchase(activity, product.productId)
    }

    /**
     * 恢复订阅: asks Play for the subscriptions the user already owns; the VIP page's
     * PurchaseListCoroutine has the server check the first one (BillingDialogs.verifyPurchase).
     */
    fun onRestoreSubscriptionClicked() {
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        billingClient?.queryPurchasesAsync(params) { billingResult, purchases ->
            val page = BaseApplication.currentActivity as? VipActivity
            // Even after a successful query, the failure toast shows when the current activity is
            // not a VipActivity.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && page != null) {
                MainScope().launch(block = PurchaseListCoroutine(purchases, page, null) as suspend CoroutineScope.() -> Unit)
            } else {
                showToastFromResource(R.string.billing_vip_buy_tip_3)
            }
        }
    }
}
