/*
 * Gson page of SetRecord entries with next_page_no; both fields are null when absent.
 */
package api.model

import com.google.gson.annotations.SerializedName

class SetRecordPage {

    @SerializedName("sets")
    val sets: ArrayList<SetRecord>? = null

    @SerializedName("next_page_no")
    val nextPageNo: Int? = null
}
