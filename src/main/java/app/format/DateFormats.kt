package app.format

import java.text.SimpleDateFormat
import java.util.Locale

/** Date formats of the today-in-history screens. */
object DateFormats {
    fun create(pattern: String): SimpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
}
