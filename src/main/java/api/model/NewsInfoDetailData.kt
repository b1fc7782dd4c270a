package api.model

import app.browser.News
import com.google.gson.annotations.SerializedName

/**
 * News info detail response data
 */
class NewsInfoDetailData {
    /**
     * Stays null when the response has no info object. Only Gson writes it, despite the private
     * setter.
     */
    @SerializedName("info")
    var info: News? = null
        private set

}
