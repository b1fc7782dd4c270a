/*
 * Reads the manager's data and wraps it with its hash code, or 0 when it is null. The code passed
 * along is retrycode when not inflight, otherwise settings().run().
 */
package app.flow

internal class ValueFlagCoroutine(private val manager: DownloadManager, private val retrycode: Int) :
    suspend (Boolean) -> LoadNativeCoroutine {
    override suspend fun invoke(inflight: Boolean): LoadNativeCoroutine {
        val nativeState = manager.readData()
        val currenthash = nativeState?.hashCode() ?: 0
        return LoadNativeCoroutine(nativeState, currenthash, if (!inflight) retrycode else manager.settings().run())
    }
}
