/*
 * Opens PayDialogFragment on the topmost BaseActivity, but only when a non-empty goods list is
 * stored under GOODS_LIST; it waits briefly first.
 */
package app.billing

import android.app.Activity
import api.model.GoodsItem
import app.dialog2.BaseActivity
import app.launch.KeyValueStore
import com.ixvoro.quick.browser.BaseApplication
import kotlinx.coroutines.delay

suspend fun showProductDialog() {
    //查询商品数据
    val products: List<GoodsItem>? = KeyValueStore.getObjectByType("GOODS_LIST", GoodsListType())
    //防止查询的数据为空
    if ((products ?: emptyList()).isEmpty()) return
    delay(123L)

    //弹窗
    var topmost: Activity? = null
    try {
        val activities = BaseApplication.activities
        // Prefers the current activity, else the last BaseActivity in the list; if this search
        // throws, the current activity is used and checked below.
        synchronized(activities) {
            topmost = BaseApplication.currentActivity
            if (topmost !is BaseActivity) {
                topmost = activities.findLast { it is BaseActivity }
            }
        }
    } catch (_: Throwable) {
        topmost = BaseApplication.currentActivity
    }

    val activity = topmost
    if (activity != null && activity is BaseActivity) {
        PayDialogFragment().showSafely(activity.supportFragmentManager)
    }
}
