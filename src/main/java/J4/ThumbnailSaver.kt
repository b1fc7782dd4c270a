/*
 * Hands the bitmap, the file's parent path and dirName to saveBitmap; runCatching swallows any
 * failure, including a null file.
 */
package J4

import android.graphics.Bitmap
import app.launch.saveBitmap
import java.io.File
import kotlin.jvm.internal.Ref

suspend fun saveThumbnail(thumbnail: Bitmap, file: Ref.ObjectRef<File?>, dirName: Ref.ObjectRef<String>) {
        runCatching {
            saveBitmap(thumbnail, file.element!!.parent, dirName.element)
        }
}
