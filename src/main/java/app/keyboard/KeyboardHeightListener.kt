package app.keyboard

/**
 * Told the keyboard height in px each time it changes; 0 means the keyboard is hidden.
 */
interface KeyboardHeightListener {
    fun applyBottomPadding(bottomPadding: Int)
}
