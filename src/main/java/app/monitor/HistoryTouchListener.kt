package app.monitor

/**
 * The switch that BatteryReceiver reads before it hands a battery change to the push dispatcher.
 * Nothing in the app turns it off, so battery changes are handed on while the app runs.
 */
object HistoryTouchListener {
    @JvmField
    var enabled = true
}
