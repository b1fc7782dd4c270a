/*
 * Holds one settings entry's position, label and mutable enabled flag. toString returns an empty
 * string.
 */
package app.settings

data class SettingOption(
    val position: Int,
    val label: String,
    var enabled: Boolean,
) {
    override fun toString(): String = ""
}
