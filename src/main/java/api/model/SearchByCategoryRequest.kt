/*
 * Body for searchByCategoryV2: category_id defaults to 0 and token to null.
 */
package api.model

import com.google.gson.annotations.SerializedName

class SearchByCategoryRequest {
    @SerializedName("category_id")
    var categoryId: Long = 0

    @SerializedName("token")
    var token: String? = null

    constructor()
}
