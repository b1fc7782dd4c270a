/*
 * Reads a preference string through readPreferenceString on the IO dispatcher, suspending the
 * caller until the read completes.
 */
package app.start

import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

    suspend fun preferenceLoadCoroutine(preferences: SharedPreferences) {
        val filePath: String =
            withContext(Dispatchers.IO) {
                readPreferenceString(preferences)
            }
    }
