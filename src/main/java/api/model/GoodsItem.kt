package api.model

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields by reflection, so val fields still receive JSON values. Absent keys keep their
 * initializers.
 */
class GoodsItem {
    @SerializedName("goods_id")
    val goodsId: String? = null

    @SerializedName("goods_name")
    private val goodsName: String? = null

    @SerializedName("goods_desc")
    private val goodsDesc: String? = null

    @SerializedName("goods_type")
    private val goodsType: Int? = null

    @SerializedName("power_type")
    private val powerType: Int? = null

    @SerializedName("month_type")
    val monthType: Int? = null

    @SerializedName("trial_day")
    private val trialDay: Int? = null

    @SerializedName("currency")
    private val currency: String? = null

    /**
     * Discount and prices are kept as the strings sent, not parsed numbers.
     */
    @SerializedName("discount")
    val discount: String? = null

    @SerializedName("original_price")
    private val originalPrice: String? = null

    @SerializedName("actual_price")
    private val actualPrice: String? = null

    /**
     * Display prices are var so they can be reassigned after parsing.
     */
    @SerializedName("original_price_display")
    var originalPriceDisplay: String? = null

    @SerializedName("actual_price_display")
    var actualPriceDisplay: String? = null

    /**
     * Stays 0 when the key is missing, but an explicit JSON null sets it to null.
     */
    @SerializedName("is_recommend")
    val isRecommend: Int? = 0
}
