package app.dialog

import app.launch.saveBitmap
import storage.StoragePaths
import android.graphics.Bitmap

/**
 * Saves [bitmap] into the icon directory under the sheet's file name.
 */
suspend fun saveBitmapCoroutine(bitmap: Bitmap, sheet: ReminderCoroutine) {
    // Failures are swallowed, so callers cannot tell whether the file was written.
    try {
        val dir = StoragePaths.iconDirectory
        val name = sheet.fileName
        saveBitmap(bitmap, dir, name)
    } catch (e: Throwable) {
        // A failed save is ignored.
    }
}
