package app.task

import api.model.ApiClient
import api.model.ApiResponse
import api.model.PayOrder
import api.model.UserSession
import app.billing.BillingDialogs
import app.billing.SuccessNotifyCoroutine
import app.billing.VerifyCallback
import app.billing.VerifyRequestCoroutine
import app.launch.KeyValueStore
import app.startup2.StartupManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import navigation.NavigationManager
import kotlin.jvm.internal.Ref

/**
 * Collects a backend response; [kind] selects which. Kind 0 is the enter (/app/install) response
 * for StartupManager.refreshIfStale: [storedModel] is the cached enter response (null when none is
 * stored); [initializedFlag] is true when nothing was cached, i.e. this is the first enter of the
 * install. Kind 1 is the answer of pay/checkGooglePay to BillingDialogs.verifyPurchase. Kind 2 is the
 * video player's delete flow (VideoDeleteFlow): [onDeleted] runs once the file is gone.
 */
class TaskCollector private constructor(
    private val kind: Int,
    private val storedModel: Ref.ObjectRef<UserSession?>?,
    private val initializedFlag: Ref.BooleanRef?,
    private val listener: VerifyCallback?,
    private val order: PayOrder?,
    private val onDeleted: (() -> Unit)? = null,
) : FlowCollector<Any?> {

    constructor(storedModel: Ref.ObjectRef<UserSession?>, initializedFlag: Ref.BooleanRef) :
        this(0, storedModel, initializedFlag, null, null)

    constructor(kind: Int, listener: VerifyCallback?, order: PayOrder) : this(kind, null, null, listener, order)

    constructor(kind: Int, item: Any?, callback: () -> Unit) : this(kind, null, null, null, null, callback)

    override suspend fun emit(value: Any?) {
        if (kind == 2) return onDeleted!!()
        value as ApiResponse<*>
        if (kind == 1) {
            // A checked order ends the verification and tells the listener its goods id; a refused
            // one keeps the order under VERIFY_REQ and asks the server for the user level again.
            BillingDialogs.verifying = false
            val step = if (value.code == 0) SuccessNotifyCoroutine(listener, null, order) else VerifyRequestCoroutine(listener, null, order)
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.Main, step as suspend CoroutineScope.() -> Unit)
            return
        }
        val storedModel = storedModel!!
        try {
            val session = value.data as UserSession?
            if (value.code == 0 && session != null) {
                // A response without a token keeps the token of the cached session.
                if (session.userToken.isNullOrEmpty()) {
                    session.userToken = storedModel.element?.userToken
                }
                KeyValueStore.putValue(session, "ENTER_RESP_MODEL")
                storedModel.element = session
                StartupManager.handleEnterResponse(session)
            } else if (initializedFlag!!.element) {
                // First enter failed: the home page gets the default navigations.
                NavigationManager.initDefaultNavigations()
            }
        } finally {
            ApiClient.enterInProgress = false
        }
    }
}
