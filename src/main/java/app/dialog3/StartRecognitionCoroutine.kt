/*
 * Starts the fragment's recognizer and then shows the dialog. If either step throws, it falls back
 * to resultListener.startVoiceRecognition().
 */
package app.dialog3

import androidx.fragment.app.FragmentActivity

class StartRecognitionCoroutine(val controller: SttDialogFragment, val activity: FragmentActivity) {
    suspend fun run() {
        try {
            // If this throws, the dialog is never shown.
            controller.speechRecognizer.startListening(controller.recognizerIntent)
            controller.showSafely(activity.supportFragmentManager)
        } catch (e: Throwable) {
            e.printStackTrace()
            controller.resultListener?.startVoiceRecognition()
        }
    }
}
