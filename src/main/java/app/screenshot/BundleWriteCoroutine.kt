/*
 * Writes a Bundle to filePath inside the app's files directory by marshalling it through a Parcel.
 * Any existing file is deleted first, and errors are only printed.
 */
package app.screenshot

import android.os.Bundle
import android.os.Parcel
import app.util2.AppContextHolder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

suspend fun writeBundle(
    filePath: String,
    bundle: Bundle
) {
    val bundleFile = File(AppContextHolder.getContext().filesDir, filePath)
    if (bundleFile.exists()) {
        bundleFile.delete()
    }
    // Declared outside try so that finally can close the stream even when a later step throws.
    var fileOut: FileOutputStream? = null
    try {
        fileOut = FileOutputStream(bundleFile)
        val parcel = Parcel.obtain()
        parcel.writeBundle(bundle)
        fileOut.write(parcel.marshall())
        fileOut.flush()
        parcel.recycle()
    } catch (e: IOException) {
        e.printStackTrace()
    } catch (error: Throwable) {
        error.printStackTrace()
    } finally {
        TabManager.closeQuietly(fileOut)
    }

}
