/*
 * Handles two search-bar clicks, chosen by the action code. Code 0 opens a search-engine picker,
 * and the picked engine is routed back through SearchInputBarAction with code 3. Any other code
 * starts voice input. It builds an SttDialogFragment with a SpeechRecognizer, a
 * RecognitionCallback listener and a recognizer intent. Recognition starts at once if RECORD_AUDIO
 * is already granted; otherwise the permission is requested and the dialog is handed to
 * ResultHandler.
 */
package app.search.actions

import android.Manifest
import android.content.Context
import android.content.Intent
import android.speech.SpeechRecognizer
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsReporter
import app.browser.ResultHandler
import app.dialog3.RecognitionCallback
import app.dialog3.StartRecognitionCoroutine
import app.dialog3.SttDialogFragment
import app.locale.LocaleManager
import app.search.SearchEngineDialog
import com.ixvoro.quick.browser.ui.search.widget.SearchInputBar
import com.hjq.permissions.XXPermissions
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class SearchInputBarClickHandler(
    val activity: Context,
    val searchInputBar: SearchInputBar,
    val action: Int,
) : Function1<Any, Unit> {
    override fun invoke(view: Any) {
        val view = view as View;

        when (action) {
            0 -> {
                // A context that is not a FragmentActivity makes this branch do nothing.
                val activity = activity as? FragmentActivity
                if (activity != null) {
                    val dialog = SearchEngineDialog();
                    // Code 3 reaches the SearchEngine branch of SearchInputBarAction, so the
                    // selection updates the icon and the stored engine.
                    dialog.callback = SearchInputBarAction(searchInputBar, 3);
                    val fm = activity.getSupportFragmentManager();
                    dialog.showSafely(fm);
                }
            }

            else -> {
                AnalyticsReporter.logEvent("mic_type_click");
                val dialog = SttDialogFragment();
                dialog.resultListener = SearchVoiceResult(searchInputBar, activity);
                // Unlike the picker branch, this is a hard cast: voice input needs a
                // FragmentActivity context.
                val activity = activity as FragmentActivity;
                val r = SpeechRecognizer.createSpeechRecognizer(activity);
                dialog.speechRecognizer = r;
                dialog.speechRecognizer.setRecognitionListener(RecognitionCallback(dialog));

                val it = Intent("android.speech.action.RECOGNIZE_SPEECH");
                it.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                val savedLanguage = LocaleManager.getSavedLanguage();
                val info = LocaleManager.LANGUAGES.get(savedLanguage);
                val speakLocale =
                    if (info != null) {
                        info.speakLocale;
                    } else {
                        null;
                    }
                // Example: if the saved language has no LANGUAGES entry, or its entry has no
                // speakLocale, the intent asks for "en-US"; otherwise it uses that entry's
                // speakLocale.
                var language = "en-US";
                if (speakLocale != null) {
                    language = speakLocale;
                }
                it.putExtra("android.speech.extra.LANGUAGE", language);
                it.putExtra("android.speech.extra.PARTIAL_RESULTS", true);
                // Input ends after 2500 ms of silence, in both the complete and possibly-complete
                // cases, and lasts at least 1500 ms.
                it.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 2500);
                it.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", 2500);
                it.putExtra("android.speech.extras.SPEECH_INPUT_MINIMUM_LENGTH_MILLIS", 1500);
                dialog.recognizerIntent = it;

                val perms = XXPermissions.isGranted(
                    activity,
                    Manifest.permission.RECORD_AUDIO
                );
                // Either path uses the same prepared dialog. With permission granted,
                // StartRecognitionCoroutine runs in a new MainScope coroutine; without it,
                // ResultHandler receives code 8, the dialog and the activity.
                if (perms) {
                    MainScope().launch {
                        StartRecognitionCoroutine(dialog, activity).run()
                    }
                } else {
                    XXPermissions.with(activity).permission(Manifest.permission.RECORD_AUDIO)
                        .request(ResultHandler(8, dialog, activity))
                }
            }
        }
    }
}
