package app.ads4

/**
 * Which ads a preload asks for: PRELOAD on the start screen, DEFAULT elsewhere.
 */
enum class VipPlan {
    PRELOAD,
    DEFAULT
}
