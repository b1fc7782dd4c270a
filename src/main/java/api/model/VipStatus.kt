/*
 * Gson model of membership status: vip flag, expiry time, remaining seconds, subscription status,
 * trial and lifetime flags, and goods id.
 */
package api.model

import com.google.gson.annotations.SerializedName

class VipStatus {

    /**
     * Only vipFlag is public; the other fields are private and can be read only by reflection.
     */
    @SerializedName("vip_flag")
    val vipFlag: Int? = null

    @SerializedName("vip_expire_time")
    private val vipExpireTime: Long? = null

    @SerializedName("vip_left_second")
    private val vipLeftSecond: Long? = null

    @SerializedName("sub_status")
    private val subStatus: Int? = null

    @SerializedName("try_flag")
    private val tryFlag: Int? = null

    @SerializedName("life_time_flag")
    private val lifeTimeFlag: Int? = null

    @SerializedName("goods_id")
    private val goodsId: String? = null
}
