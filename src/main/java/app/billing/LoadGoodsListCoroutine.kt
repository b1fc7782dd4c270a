/*
 * Reads the stored goods list and picks a plan, then updates the pay dialog on the main thread.
 * The plan is the first recommended item, else the first item of type 12, else the first item. A
 * missing or empty list calls refreshTask instead.
 */
package app.billing

import api.model.GoodsItem
import app.launch.KeyValueStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PayDialogFragment.loadGoodsListCoroutine() {
    val parsedGoodsList: List<GoodsItem> = KeyValueStore.getObject("GOODS_LIST", GoodsListTypeToken2()) ?: emptyList()
    if (parsedGoodsList.isNotEmpty()) {
        var plan: GoodsItem? = parsedGoodsList.firstOrNull { it.recommended == 1 }
        if (plan == null) {
            plan = parsedGoodsList.firstOrNull { it.type == 12 }
            if (plan == null) {
                plan = parsedGoodsList.firstOrNull()
            }
        }
        // Set before switching to Main so that payDialogTextUpdater can read the plan's type and
        // name.
        selectedPlan = plan
        if (plan == null) {
            withContext(Dispatchers.Main) {
                showAdCoroutine()
            }
            return
        }
        withContext(Dispatchers.Main) {
            payDialogTextUpdater(this@loadGoodsListCoroutine, parsedGoodsList)
        }
        return
    }
    withContext(Dispatchers.Main) {
        refreshTask()
    }
}
