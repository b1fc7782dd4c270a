/*
 * A serializable holder for one read-only placement string, which the init block assigns.
 */
package app.analytics

import java.io.Serializable

class PlacementRef(placement: String) : Serializable {
    val placement: String

    init {
        this.placement = placement
    }
}
