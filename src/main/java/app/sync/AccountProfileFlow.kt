package app.sync

import app.account.AuthAccount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The login response as a success flag: each response goes through AccountProfileCollector. */
class AccountProfileFlow(
    private val upstream: Flow<*>,
    private val authAccount: AuthAccount,
    private val platform: Int
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(AccountProfileCollector(collector, authAccount, platform))
    }
}
