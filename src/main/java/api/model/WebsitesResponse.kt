/*
 * Gson wrapper for the websites array of Website, which is null when the key is absent.
 */
package api.model

import com.google.gson.annotations.SerializedName

class WebsitesResponse {

    @SerializedName("websites")
    val websites: ArrayList<Website>? = null
}
