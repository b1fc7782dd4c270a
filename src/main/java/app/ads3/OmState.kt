package app.ads3

/**
 * The state of one ad session's load (AdSession.state): none yet, pending, loaded or failed. The
 * engine's load-result callbacks hear OM_SUCCESS or OM_FAILED.
 */
enum class OmState {
    OM_NONE,
    OM_PENDING,
    OM_SUCCESS,
    OM_FAILED
}
