/*
 * Gson wrapper exposing the sets array as SetInfo items, or null when absent.
 */
package api.model

import com.google.gson.annotations.SerializedName

class SetGroupResponse {

    @SerializedName("sets")
    val sets: ArrayList<SetInfo>? = null
}
