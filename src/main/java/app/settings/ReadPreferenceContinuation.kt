/*
 * Suspends while reading the IABTCF_TCString preference on the IO dispatcher, turning a missing
 * value into an empty string.
 */
package app.settings

import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun readPreference(preferences: SharedPreferences) {
    val consentString: String =
        withContext(Dispatchers.IO) {
            val storedString: String? =
                preferences.getString("IABTCF_TCString", "")

            val safeString: String = storedString.orEmpty()
            return@withContext safeString
        }
}
