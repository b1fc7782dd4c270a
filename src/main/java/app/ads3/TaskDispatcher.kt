package app.ads3

/**
 * The callback of an ad network's start (BaseAdapter.startInit) and of a session waiting for it
 * (AdSession.checkSupportAndLoad). Kind 0 holds the network's BaseAdapter: its outcome settles the
 * adapter's state and runs the queued sessions. Kind 1 holds an AdSession: [run] starts its load,
 * [fail] ends it failed.
 */
class TaskDispatcher(@JvmField val target: Any, @JvmField val kind: Int) {

    fun run() {
        when (kind) {
            0 -> (target as BaseAdapter).dispatchResult(true, null)
            else -> (target as AdSession).requestLoad()
        }
    }

    fun fail(message: String?) {
        when (kind) {
            0 -> (target as BaseAdapter).dispatchResult(false, message)
            else -> {
                // The network did not start, so the session ends failed as one whose network is
                // not supported does (AdSession.checkSupportAndLoad), with its own code.
                val session = target as AdSession
                session.timeoutTimer?.cancel()
                session.timeoutTimer = null
                session.state = OmState.OM_FAILED
                session.listener.onFail(session, session.adInfo, -10002, message ?: "ERROR_SDK_INIT")
            }
        }
    }
}
