/*
 * Forwards SpeechRecognizer callbacks to SttDialogFragment, turning each handled event into a
 * setState call with a number and an error code. Recognized text is stored in
 * controller.recognizedText. Because partial results update that text as they arrive, onResults
 * can still report text when the final list is empty. Buffer, end-of-speech, event and RMS
 * callbacks do nothing.
 */
package app.dialog3

import android.os.Bundle
import android.speech.RecognitionListener
import java.util.ArrayList

class RecognitionCallback(val controller: SttDialogFragment) : RecognitionListener {
    override fun onBeginningOfSpeech() {
        controller.setState(2, 0)
    }

    override fun onBufferReceived(buffer: ByteArray?) {
    }

    override fun onEndOfSpeech() {
    }

    override fun onError(error: Int) {
        // The recognizer's error code is passed through as the second argument, and every other
        // state passes 0.
        controller.setState(5, error)
    }

    override fun onEvent(eventType: Int, bundle: Bundle?) {
    }

    override fun onPartialResults(bundle: Bundle?) {
        // This key is SpeechRecognizer.RESULTS_RECOGNITION, and only the first hypothesis is used.
        val results: ArrayList<String>? = bundle?.getStringArrayList("results_recognition")
        // A missing or empty list, or an empty first string, leaves both the stored text and the
        // state unchanged.
        if (results != null && !results.isEmpty() && results.get(0).length > 0) {
            results.toString()
            controller.recognizedText = results.get(0)
            controller.setState(4, 0)
        }
    }

    override fun onReadyForSpeech(bundle: Bundle?) {
        controller.setState(1, 0)
    }

    override fun onResults(bundle: Bundle?) {
        val results: ArrayList<String>? = bundle?.getStringArrayList("results_recognition")
        if (results != null && !results.isEmpty() && results.get(0).length > 0) {
            results.toString()
            controller.recognizedText = results.get(0)
        }
        // This delivers the first non-empty final result, or else the text stored by the latest
        // non-empty partial result.
        controller.resultListener?.onVoiceResult(controller.recognizedText)
        controller.setState(3, 0)
    }

    override fun onRmsChanged(rmsdB: Float) {
    }
}
