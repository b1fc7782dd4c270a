package app.transform

import api.model.ApiResponse
import app.startup2.StartupManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * A flow over a backend call's responses; [kind] selects what it makes of each. Kind 5 (the account
 * page's unregister, SyncInitializer): whether the backend ended the account; when it did and the
 * stored session is still the one of [anchorId], that session is cleared as a log out clears it.
 */
class CollectLambda(
    private val kind: Int,
    private val upstream: Flow<ApiResponse<*>>,
    private val anchorId: Ref.LongRef,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { response ->
            val ended = response.code == 0
            if (ended && StartupManager.getEnterRespId() == anchorId.element) {
                StartupManager.clearEnterResponse()
            }
            collector.emit(ended)
        }
    }
}
