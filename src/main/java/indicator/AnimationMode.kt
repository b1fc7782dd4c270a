package indicator

/** How an indicator moves its mark between pages: at once, or sliding with the page scroll. */
enum class AnimationMode {
    NONE,
    SLIDE
}
