/*
 * Cancels any running sync job, then sends the logout request and collects the resulting flow into
 * a StateEmitter built with the owner.
 */
package app.sync

import api.model.languageBody
import kotlinx.coroutines.Dispatchers
import api.model.ApiClient
import app.flow.StateEmitter
import app.startup2.StartupManager
import app.task.ErrorHandlingSuspendLambda
import app.transform.CollectLambda
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlin.jvm.internal.Ref

class SyncInitializer(private val owner: SyncDialogListener) {

    suspend fun run() {
        // The id is read before the request and handed to CollectLambda inside a LongRef.
        val anchorId = Ref.LongRef()
        anchorId.element = StartupManager.getEnterRespId()
        // Cancelling makes CacheCleanupTask's isSyncActive return false, so a pass in progress
        // stops after its current step.
        HistorySyncManager.syncJob?.cancel()
        // The account's end at the backend: sign/logout, ApiService's one call of that kind.
        val upstream = ApiClient.service().logout(languageBody())
        @Suppress("UNCHECKED_CAST")
        val flow = CollectLambda(5, upstream, anchorId).flowOn(Dispatchers.IO)
            .catch(ErrorHandlingSuspendLambda(3, null, 24) as suspend FlowCollector<Boolean>.(Throwable) -> Unit)
        flow.collect(StateEmitter(owner, 9))
    }
}
