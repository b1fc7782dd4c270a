/*
 * Turns each login response into a true or false flag for the delegate. On success it fills in the
 * session's user details and stores the session first.
 */
package app.sync

import app.account.AuthAccount
import api.model.ApiResponse
import api.model.UserSession
import app.launch.KeyValueStore
import app.startup2.UserInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * Copies the third-party account details into a successful login response, stores the
 * response and forwards whether the login succeeded to the delegate collector.
 */
class AccountProfileCollector(
    private val delegate: FlowCollector<Boolean>,
    private val authAccount: AuthAccount,
    private val platform: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val resp = value as ApiResponse<UserSession>
        // Success needs code 0 and a non-null session; any other response emits false and stores
        // nothing.
        val success = if (resp.code == 0 && resp.data != null) {
            val session = resp.data
            if (session != null) {
                // A missing user gets an empty UserInfo so the account fields below have somewhere
                // to go.
                if (session.user == null) session.user = UserInfo()
                session.user?.apply {
                    // A missing photo becomes an empty string, and a missing name becomes the
                    // fixed default.
                    thirdAccountPhoto = authAccount.accountPhoto ?: ""
                    thirdAccountName = authAccount.accountName ?: "King User"
                    thirdAccountId = authAccount.accountId.toString()
                    thirdToken = authAccount.accessToken.toString()
                    thirdEmail = authAccount.email.toString()
                    userType = platform
                }
                // The session is written under the key ENTER_RESP_MODEL before the delegate hears
                // of the success.
                KeyValueStore.putValue(session, "ENTER_RESP_MODEL")
            }
            true
        } else false
        delegate.emit(success)
    }
}
