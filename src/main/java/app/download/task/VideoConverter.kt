/*
 * Holds the shared conversion queue and draining flag, converts one input to MP4 with an FFmpeg
 * stream copy, and launches draining on the app scope. convertToMp4 reports success or failure
 * through the callback on the main thread, then launches ConversionDoneTask whatever the result.
 */
package app.download.task

import com.media.ffmpeg.FFMpegCmd
import app.launch.AppScope
import app.launch.uniqueFileName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.LinkedList

@Volatile
var draining = false

val queue: LinkedList<ConversionJob> = LinkedList()

// Main method to convert a video to MP4 format
suspend fun convertToMp4(s: String, callback: (Boolean, String?) -> Unit) {
    val inputFile = File(s)
    // The output goes two levels up: for /a/b/c/x.m3u8 the MP4 lands in /a/b. With no grandparent
    // directory the function returns without calling the callback.
    val parentDir = inputFile.parentFile?.parent ?: return

    val baseName = inputFile.nameWithoutExtension
    val destMp4Path = "$parentDir${File.separator}${uniqueFileName(parentDir, baseName, "mp4")}"

    // Build FFmpeg command
    val cmdArgs = arrayOf(
        "ffmpeg",
        "-allowed_extensions", "ALL",
        "-i", s,
        "-c", "copy",
        destMp4Path
    )

    val result = FFMpegCmd.exec(cmdArgs.size, cmdArgs)

    if (result == 0) {
        withContext(Dispatchers.Main) {
            ResultSaver(callback, destMp4Path).invoke()
        }
    } else {
        String.format("Command execution failed with rc=%d and the output below.", result)
        withContext(Dispatchers.Main) {
            FailureNotifier(callback).invoke()
        }
    }

    AppScope.appScope.launch { ConversionDoneTask().invoke() }
}

// Queue drainer for batch processing
fun drainQueue() {
    AppScope.appScope.launch { QueueDrainer().invoke() }
}
