/*
 * Holds a headline entry that Gson fills from JSON. Only headlineText can be read from outside the
 * class.
 */
package weather

import com.google.gson.annotations.SerializedName

class NewsHeadline {
    @SerializedName("detail_key") private var detailKey: String? = ""
    @SerializedName("headline_text") var headlineText: String? = ""
        private set
    @SerializedName("text_md5") private var textMd5: String? = ""
}
