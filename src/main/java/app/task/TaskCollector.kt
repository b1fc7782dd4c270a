package app.task

import api.model.ApiClient
import api.model.ApiResponse
import api.model.UserSession
import app.launch.KeyValueStore
import app.startup2.StartupManager
import kotlinx.coroutines.flow.FlowCollector
import navigation.NavigationManager
import kotlin.jvm.internal.Ref

/**
 * Collects the enter (/app/install) response for StartupManager.refreshIfStale.
 * [storedModel] is the cached enter response (null when none is stored); [initializedFlag] is true
 * when nothing was cached, i.e. this is the first enter of the install.
 */
class TaskCollector(
    private val storedModel: Ref.ObjectRef<UserSession?>,
    private val initializedFlag: Ref.BooleanRef,
) : FlowCollector<Any?> {
    /** Kind 2: the video player's delete flow (VideoDeleteFlow); its callback runs once the file is gone. */
    private var kind = 0
    private var onDeleted: (() -> Unit)? = null

    constructor(kind: Int, item: Any?, callback: () -> Unit) : this(Ref.ObjectRef(), Ref.BooleanRef()) {
        this.kind = kind
        onDeleted = callback
    }

    override suspend fun emit(value: Any?) {
        if (kind == 2) return onDeleted!!()
        @Suppress("UNCHECKED_CAST")
        value as ApiResponse<UserSession>
        try {
            val session = value.data
            if (value.code == 0 && session != null) {
                // A response without a token keeps the token of the cached session.
                if (session.userToken.isNullOrEmpty()) {
                    session.userToken = storedModel.element?.userToken
                }
                KeyValueStore.putValue(session, "ENTER_RESP_MODEL")
                storedModel.element = session
                StartupManager.handleEnterResponse(session)
            } else if (initializedFlag.element) {
                // First enter failed: the home page gets the default navigations.
                NavigationManager.initDefaultNavigations()
            }
        } finally {
            ApiClient.enterInProgress = false
        }
    }
}
