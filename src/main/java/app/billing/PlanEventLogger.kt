/*
 * Builds a suspend block that loads the stored goods list and logs one plan event for each item
 * whose productId matches, chosen by period 0, 1, 3 or 12.
 */
package app.billing

import api.model.GoodsItem
import app.analytics.EventTracker
import app.launch.KeyValueStore
import kotlinx.coroutines.CoroutineScope

/** Reads the stored goods list and logs the AB_Subs_plan_* event for the plan with [productId]. */
fun planEventLogger(productId: String): suspend CoroutineScope.() -> Unit = {
    val goods = KeyValueStore.getObject("GOODS_LIST", GoodsListTypeToken()) as List<GoodsItem>? ?: emptyList()
    if (goods.isNotEmpty()) {
        // A missing list counts as empty. Other periods log nothing, and duplicate matches log
        // once each.
        for (item in goods) {
            if (item.productId == productId) {
                when (item.period) {
                    0 -> EventTracker.logEvent("AB_Subs_plan_week")
                    1 -> EventTracker.logEvent("AB_Subs_plan_month")
                    3 -> EventTracker.logEvent("AB_subs_plan_quarter")
                    12 -> EventTracker.logEvent("AB_Subs_plan_year")
                }
            }
        }
    }
}
