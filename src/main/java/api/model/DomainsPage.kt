/*
 * Gson page of DomainInfo entries plus next_start_time; each is null when its key is missing.
 */
package api.model

import com.google.gson.annotations.SerializedName

class DomainsPage {

    @SerializedName("domains")
    val domains: ArrayList<DomainInfo>? = null

    @SerializedName("next_start_time")
    val nextStartTime: Long? = null
}
