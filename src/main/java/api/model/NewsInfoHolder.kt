/*
 * Gson wrapper that exposes the News object found under the info key.
 */
package api.model

import app.browser.News
import com.google.gson.annotations.SerializedName

class NewsInfoHolder {

    @SerializedName("info")
    val info: News? = null
}
