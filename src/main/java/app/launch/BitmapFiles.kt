package app.launch

import android.graphics.Bitmap
import java.io.File

/** Writes this bitmap as a PNG file named fileName in directory, replacing an older one. */
fun Bitmap.saveBitmap(directory: String, fileName: String) {
    val file = File(directory, fileName)
    file.outputStream().use { compress(Bitmap.CompressFormat.PNG, 100, it) }
}
