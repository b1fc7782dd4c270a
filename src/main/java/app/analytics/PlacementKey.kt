/*
 * A serializable holder for one placement string, fixed at construction.
 */
package app.analytics

import java.io.Serializable

class PlacementKey(val placement: String) : Serializable
