package app.search.actions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.dialog3.VoiceResultListener
import app.launch.showToastFromResource
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.search.widget.SearchInputBar

/**
 * Voice input of a search bar: the recognized words are searched through the bar's callback,
 * shown in its input first when the bar takes input. When the voice dialog's recognizer cannot
 * start, the system's voice input activity is asked instead; without one a toast says so.
 */
class SearchVoiceResult(
    val searchInputBar: SearchInputBar,
    val context: Context,
) : VoiceResultListener {

    override fun onVoiceResult(text: String) {
        val query = text.trim()
        if (query.isEmpty()) return
        val callback = searchInputBar.searchCallback ?: return
        if (callback.isInputEnabled()) {
            searchInputBar.setSelectWord(query)
        }
        callback.onSearch(query)
    }

    override fun startVoiceRecognition() {
        val activity = context as? ComponentActivity
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        if (activity == null || intent.resolveActivity(activity.packageManager) == null) {
            showToastFromResource(R.string.stt_not_available)
            return
        }
        lateinit var launcher: ActivityResultLauncher<Intent>
        launcher = activity.activityResultRegistry.register(
            "voice_search_" + System.nanoTime(),
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            launcher.unregister()
            val words = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()
            if (result.resultCode == Activity.RESULT_OK && words != null) {
                onVoiceResult(words)
            }
        }
        launcher.launch(intent)
    }
}
