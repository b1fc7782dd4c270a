package app.settings

/**
 * Web page text sizes: the setting KEY_CONFIG_TEXT_SIZE stores an index into [textScales], whose
 * scale times 100 is a WebView text zoom (index 2, the default, is 100%).
 */
object WebViewHolder {
    @JvmField
    val textScales = arrayOf(0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f)
}
