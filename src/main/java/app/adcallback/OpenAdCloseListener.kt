package app.adcallback

/**
 * Hears the end of the app-open ad's screen: closed by the user, timed out, or force-closed after
 * five seconds (StartOpenAdCloseTask).
 */
fun interface OpenAdCloseListener {
    fun onAdClose()
}
