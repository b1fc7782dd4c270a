/*
 * Gson model of coordinates and region ids that default to zero, plus an unannotated cachedAt
 * field.
 */
package api.model

import com.google.gson.annotations.SerializedName

class GeoRegion(
    @SerializedName("latitude")
    var latitude: Double? = 0.0,

    @SerializedName("longitude")
    var longitude: Double? = 0.0,

    @SerializedName("region_version")
    var regionVersion: Long? = 0,

    @SerializedName("region_id")
    var regionId: Long? = 0
) {

    /**
     * This field has no annotation, so under Gson's default naming it is read and written as
     * cachedAt.
     */
    var cachedAt: Long = 0
}
