/*
 * Wraps the GoodsItem array of queryPayGoods, null if missing.
 */
package api.model

import com.google.gson.annotations.SerializedName

/**
 * Response data for queryPayGoods
 */
class PayGoodsData {
    @SerializedName("items")
    var items: ArrayList<GoodsItem>? = null
        private set

}
