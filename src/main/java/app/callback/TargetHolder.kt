package app.callback

/**
 * Names the view holder whose seek bar follows a player's position. A player keeps one while its
 * progress may be shown and drops it while the user drags the bar.
 */
class TargetHolder(val target: Any)
