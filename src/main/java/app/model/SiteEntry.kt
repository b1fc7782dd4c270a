/*
 * Holds one site record that Gson fills from JSON, each field read from the key in its
 * SerializedName annotation and kept as an empty string when that key is absent.
 */
package app.model

import com.google.gson.annotations.SerializedName

class SiteEntry {

    @SerializedName("id")
    private var id: String = ""

    @SerializedName("name")
    private var name: String = ""

    @SerializedName("icon_url")
    private var iconUrl: String = ""

    @SerializedName("url")
    private var url: String = ""

    @SerializedName("desc")
    private var desc: String = ""

    /**
     * Only getters are exposed, so outside code can read these values but not change them.
     */
    fun getDesc():String = desc

    fun getIconUrl():String = iconUrl

    fun getId():String = id

    fun getName():String = name

    fun getUrl():String = url
}
