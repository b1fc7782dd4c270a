/*
 * Holds one language's codes and display name; the last two default to empty.
 */
package app.locale

class LanguageInfo(
    val uploadLocal: String,
    val displayName: String,
    val speakLocale: String,
    val androidLocal: String = "",
    val country: String = ""
)
