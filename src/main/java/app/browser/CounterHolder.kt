package app.browser

/** A row of table MultiLanguageConfig: one text value of a key in a language. */
class CounterHolder(
    @JvmField var language: String?,
    @JvmField var key: String?,
    @JvmField var value: String?,
) {
    @JvmField
    var id: Long = 0L
}
