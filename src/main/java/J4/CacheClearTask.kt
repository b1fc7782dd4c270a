/*
 * Suspends on DownloadRegistry.awaitResults and returns once that call has returned.
 */
package J4

suspend fun cacheClearTask() {
    DownloadRegistry.awaitResults()
}
