package app.text

/** Appends parts to builder in order and returns the whole text. */
object TextJoin {
    fun appendAll(builder: StringBuilder, vararg parts: String): String {
        for (part in parts) builder.append(part)
        return builder.toString()
    }
}
