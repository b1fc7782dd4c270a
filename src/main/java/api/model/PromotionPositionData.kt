/*
 * Holds the SiteEntry list from promotionPosition/fetch, null when the list key is absent.
 */
package api.model

import app.model.SiteEntry
import com.google.gson.annotations.SerializedName

/**
 * Promotion position response data
 */
class PromotionPositionData {
    @SerializedName("list")
    var list: ArrayList<SiteEntry>? = null
        private set
}
