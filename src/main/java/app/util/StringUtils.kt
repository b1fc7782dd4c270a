package app.util

object StringUtils {
    /** The two parts appended to [sb], as one path. */
    fun buildPath(sb: StringBuilder, first: String, second: String): String = sb.append(first).append(second).toString()
}
