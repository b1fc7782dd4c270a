package app.settings

/**
 * Page of the score dialog: the star rating first, then the feedback text for low ratings.
 */
enum class ScoreMode {
    SCORE,
    FEEDBACK,
}
