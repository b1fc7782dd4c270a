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
    var originalPrice: String? = null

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

    /** The Play product id of the plan. */
    val productId: String?
        get() = goodsId

    /** The price shown; Play's formatted price replaces it once known. */
    var price: String?
        get() = actualPriceDisplay
        set(value) {
            actualPriceDisplay = value
        }

    /** 1 marks the plan the VIP page preselects. */
    val defaultSelected: Int?
        get() = isRecommend

    /**
     * The billing period as the VIP page shows it: 1 monthly, 3 yearly, any other (2) weekly. The
     * server gives the plan length in months (month_type): 12 is a year, 1 a month.
     */
    val periodType: Int?
        get() = when (monthType) {
            null -> null
            12 -> 3
            1 -> 1
            else -> 2
        }
}
