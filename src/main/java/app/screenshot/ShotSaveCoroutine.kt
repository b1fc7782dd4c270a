/*
 * Stores an entry's bitmap, in memory in incognito mode and as a file otherwise, then runs
 * onComplete on the main thread.
 */
package app.screenshot

import android.graphics.Bitmap
import app.launch.saveBitmap
import app.util2.AppContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveShot(
    entry: ShotEntry,
    bitmap: Bitmap,
    onComplete: () -> Unit
) {
    // In incognito mode nothing is written to disk; the bitmap exists only on the entry.
    if (TabManager.incognitoMode) {
        entry.bitmap = bitmap
    } else {
        // The save result is ignored; failures are swallowed.
        runCatching {
            val fileDirectory = AppContextHolder.getContext().filesDir.absolutePath
            val fileName = "BUNDLE_SHOT_${entry.id}"
            bitmap.saveBitmap(fileDirectory, fileName)
        }
    }

    // onComplete runs on Main in both branches, even when the save failed.
    withContext(Dispatchers.Main) {
        onComplete()
    }

}
