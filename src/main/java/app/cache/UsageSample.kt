/*
 * Holds a ratio, a suffix and a count, and toString returns "".
 */
package app.cache

data class UsageSample(var ratio: Double = 0.0, var suffix: String = "", val count: Long) {
    override fun toString(): String = ""
}
