/*
 * Gson page of ResourceItem sets with next_page_no, which is null when the key is missing.
 */
package api.model

import com.google.gson.annotations.SerializedName

class SetPage {

    @SerializedName("sets")
    val sets: ArrayList<ResourceItem>? = null

    @SerializedName("next_page_no")
    val nextPageNo: Int? = null
}
