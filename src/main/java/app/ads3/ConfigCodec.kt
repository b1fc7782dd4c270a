package app.ads3

/**
 * The decoder of the stored ad config, which the app keeps hidden: none is written, so a stored
 * config is not restored and the sync takes its failure branch.
 */
object ConfigCodec {
    @JvmStatic
    fun decode(stored: String): String = throw UnsupportedOperationException("hidden config")
}
