/*
 * Identifies an ad by format, placement id, ad unit id and SDK name. Equality and hashing both
 * leave out the mutable price, so changing the price on a key that is already stored in a
 * hash-based map or set does not make it unfindable.
 */
package app.ads3

import app.util2.StringUtils

class AdKey(
    val format: Int,
    val placementId: String,
    val adUnitId: String,
    var price: Double,
    val sdkName: String
) {
    override fun hashCode(): Int {
        return format + StringUtils.combineHash(
            StringUtils.combineHash(placementId.hashCode() * 31, 31, adUnitId),
            31,
            sdkName
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        val otherKey = other as? AdKey ?: return false
        if (placementId != otherKey.placementId) return false
        if (adUnitId != otherKey.adUnitId) return false
        if (format != otherKey.format) return false
        return sdkName == otherKey.sdkName
    }
}
