package notifystate

/** When the toolbar notification was last rebuilt (elapsed realtime, ms). */
object NotifyState {
    @JvmField
    var lastChangeTime = 0L
}
