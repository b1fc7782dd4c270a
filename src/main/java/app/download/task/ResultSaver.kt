/*
 * Hands the converted output path to the callback as a success.
 */
package app.download.task

class ResultSaver(private val callback: (Boolean, String?) -> Unit, private val outputPath: String) {
    suspend operator fun invoke() {
        callback(true, outputPath)
    }
}
