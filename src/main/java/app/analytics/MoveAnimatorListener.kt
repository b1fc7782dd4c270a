package app.analytics

/** Event posted when the search page opens from the moving search bar (KEY_FROM 2). */
class MoveAnimatorListener
