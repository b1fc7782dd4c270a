package app.util2

/** Helpers of the schema check in BrowserDatabaseSchemaDelegate. */
object StringUtils {

    /** Puts the last column into [columns] and returns the table's (empty) foreign-key set of [capacity]. */
    @JvmStatic
    fun <V> putAndCreateForeignKeys(columns: HashMap<String, V>, name: String, column: V, capacity: Int): HashSet<Any> {
        columns[name] = column
        return HashSet(capacity)
    }

    /** Joins the parts of an expected/found schema message. */
    @JvmStatic
    fun buildMismatchMessage(label: String, expected: Any?, foundLabel: String, found: Any?): String =
        label + expected + foundLabel + found

    /** One step of a value hash (AdKey.hashCode): the hash so far plus the value's, times [factor]. */
    @JvmStatic
    fun combineHash(hash: Int, factor: Int, value: String?): Int = (hash + (value?.hashCode() ?: 0)) * factor
}
