/*
 * Holds an id, a title and an optional in-memory bitmap, and builds the path of the BUNDLE_SHOT_
 * file named after the id.
 */
package app.screenshot

import android.graphics.Bitmap
import app.util2.AppContextHolder
import java.io.File

class ShotEntry(
    val id: Int,
    var title: String
) {
    var bitmap: Bitmap? = null
    fun getFilePath(): String {
        return AppContextHolder.getContext().filesDir.absolutePath + File.separator + "BUNDLE_SHOT_" + id
    }
}
