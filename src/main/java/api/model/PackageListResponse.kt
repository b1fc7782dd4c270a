/*
 * Dot blacklist reply: a readable list of strings, which may contain nulls, plus a private
 * package_id.
 */
package api.model

import com.google.gson.annotations.SerializedName

/**
 * Response for ADS dot blacklist
 */
class PackageListResponse {
    @SerializedName("package_id")
    private var packageId: String? = null

    @SerializedName("list")
    var list: List<String?>? = null
        private set
}
