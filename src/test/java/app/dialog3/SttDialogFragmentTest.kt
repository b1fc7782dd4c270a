package app.dialog3

import android.Manifest
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.speech.SpeechRecognizer
import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.XXPermissions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The voice input sheet with the microphone allowed: the permission request goes straight to
 * recognition, the sheet shows, partial words appear in it and the final result reaches the
 * result listener, after which the sheet closes.
 */
@RunWith(RobolectricTestRunner::class)
class SttDialogFragmentTest {

    @Test
    fun recognizedWordsReachTheListenerAndTheSheetCloses() {
        val app: Application = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        val heard = ArrayList<String>()
        val dialog = SttDialogFragment()
        dialog.resultListener = object : VoiceResultListener {
            override fun onVoiceResult(text: String) {
                heard.add(text)
            }

            override fun startVoiceRecognition() {
                heard.add("<fallback>")
            }
        }
        dialog.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(activity)
        dialog.speechRecognizer.setRecognitionListener(RecognitionCallback(dialog))
        dialog.recognizerIntent = android.content.Intent("android.speech.action.RECOGNIZE_SPEECH")
        XXPermissions.with(activity).permission(Manifest.permission.RECORD_AUDIO)
            .request(VoicePermissionCallback(dialog, activity))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(dialog.isAdded && dialog.dialog!!.isShowing)
        val recognizer = shadowOf(dialog.speechRecognizer)
        assertEquals("android.speech.action.RECOGNIZE_SPEECH", recognizer.lastRecognizerIntent.action)

        recognizer.triggerOnReadyForSpeech(Bundle())
        recognizer.triggerOnPartialResults(words("weather"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("weather...", dialog.binding.tvResult.text.toString())

        recognizer.triggerOnPartialResults(words("weather today"))
        recognizer.triggerOnResults(words("weather today"))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("weather today"), heard)
        assertFalse(dialog.isAdded)
    }

    private fun words(text: String) = Bundle().apply {
        putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text))
    }
}
