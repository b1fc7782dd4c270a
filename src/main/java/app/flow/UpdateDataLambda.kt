/*
 * Exposes DownloadManager.handleUpdate as a suspend function, always passing the same captured
 * manager.
 */
package app.flow

class UpdateDataLambda(
    private val dataStore: DownloadManager
) : suspend (ConvertersOwner) -> Unit {
    override suspend fun invoke(eOwner: ConvertersOwner) {
        DownloadManager.handleUpdate(dataStore, eOwner)
    }
}
