package app.sync

import app.account.AuthAccount
import api.model.ApiClient
import api.model.OtherLoginRequest
import app.billing.PayErrorHandler
import com.ixvoro.quick.browser.ui.mine.login.LoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

/**
 * Sends the third-party sign-in request, maps the response to a success flag on the IO
 * dispatcher and hands the result to the activity's collector.
 */
class SignInRequestCoroutine(
    private val type: Int,
    private val authAccount: AuthAccount,
    private val viewModel: LoginViewModel,
    private val activity: LoginActivity
) {
    suspend fun execute() {
        val otherReq = OtherLoginRequest(
            type,
            authAccount.accountId,
            authAccount.accessToken,
            authAccount.accountName,
            authAccount.accountPhoto
        )
        // flowOn moves only the upstream mapping to IO. Collection stays on the caller's
        // dispatcher, which is Main when started from startLogin.
        val api = ApiClient.service.otherLogin(otherReq)
        // catch handles errors from upstream only, not errors thrown by the collector.
        AccountProfileFlow(api, authAccount, type).flowOn(Dispatchers.IO)
            .catch { PayErrorHandler(4, viewModel).handle(this, it) }
            .collect { success ->
                // The loading dialog closes; a login that the backend accepted runs the account
                // listener.
                viewModel.onResult?.invoke(false)
                if (success) viewModel.accountListener?.invoke()
            }
    }
}
