package api.model

import app.browser.News
import com.google.gson.annotations.SerializedName

/**
 * History today detail response data
 */
class HistoryTodayDetailData {
    /**
     * Stays null when the response has no info object. Gson writes it despite the private setter.
     */
    @SerializedName("info")
    var info: News? = null
        private set

}
