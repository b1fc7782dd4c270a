package app.dialog3

/**
 * Receiver of what SttDialogFragment hears: the recognized text, or the call to fall back on
 * another voice input when the dialog's own recognizer could not start.
 */
interface VoiceResultListener {
    fun onVoiceResult(text: String)

    fun startVoiceRecognition()
}
