/*
 * Mutable Gson model of an order: goods id, pay token, order id, a resume_pay value and biz_data.
 */
package api.model

import com.google.gson.annotations.SerializedName

class PayOrder {

    @SerializedName("goods_id")
    var goodsId: String? = null

    @SerializedName("pay_token")
    var payToken: String? = null

    @SerializedName("order_id")
    var orderId: String? = null

    @SerializedName("resume_pay")
    var resumePay: Int? = null

    @SerializedName("biz_data")
    var bizData: String? = null

    /**
     * Sets an empty string rather than null, so Gson still writes biz_data as "" instead of
     * omitting it.
     */
    fun clearBizData() {
        bizData = ""
    }
}
