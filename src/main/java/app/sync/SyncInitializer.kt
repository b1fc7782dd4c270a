package app.sync

import ad.Dispatchers
import api.model.ApiClient
import app.flow.StateEmitter
import app.startup2.StartupManager
import app.task.ErrorHandlingSuspendLambda
import app.transform.CollectLambda
import dd.catch
import dd.flowOn
import kotlin.jvm.internal.Ref

class SyncInitializer(private val owner: SyncDialogListener) {

    suspend fun run() {
        val anchorId = Ref.IntRef()
        anchorId.element = StartupManager.enterRespId
        // Cancelling here makes running CacheCleanupTask steps stop at their next active-job
        // check.
        HistorySyncManager.syncJob?.cancel()
        val upstream = ApiClient.service().request(com.bumptech.glide.c_2.v())
        val flow = CollectLambda(5, upstream, anchorId).flowOn(Dispatchers.c)
            .catch(ErrorHandlingSuspendLambda(3, null, 24))
        flow.collect(StateEmitter(owner, 9))
    }
}
