/*
 * Gson wrapper for the sets array of NamedEntry, which is null when the key is absent.
 */
package api.model

import com.google.gson.annotations.SerializedName

class CreatedSetsResponse {

    @SerializedName("sets")
    val sets: ArrayList<NamedEntry>? = null
}
