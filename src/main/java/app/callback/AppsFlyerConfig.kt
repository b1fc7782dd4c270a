package app.callback

import api.model.GoodsItem

/**
 * Receives the product list once BillingManager.getProducts has it (null when Play gave none).
 */
interface AppsFlyerConfig {
    fun onProducts(products: List<GoodsItem>?)
}
