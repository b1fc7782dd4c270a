/*
 * Handles two kinds of events for a ScoreDialog, chosen by id: id 0 handles a click on a View, and
 * any other id takes a CharSequence and updates the character counter. A click in SCORE mode with
 * a rating above zero records that the user rated; a 5-star rating goes to the in-app review flow
 * and then to a completion action, and lower ratings switch the dialog to FEEDBACK mode with the
 * keyboard shown. A click in FEEDBACK mode passes the trimmed text to the dialog's listener and
 * dismisses it. State is shared through the owner's mode, rated flag and binding.
 */
package app.settings

import android.os.Handler
import app.browser.callbacks.ActionRunner
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.keyboard.KeyboardResultReceiver
import app.launch.KeyValueStore
import app.launch.pendingAdLoader
import app.launch.reviewInfo
import app.launch.showToastFromResource
import app.util2.AppContextHolder
import com.google.android.gms.tasks.Task
import com.ixvoro.quick.browser.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FeedbackActionListener(
    private val owner: ScoreDialog,
    private val id: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (id) {
            0 -> {
                // The cast throws if id 0 is ever invoked with a non-View; the value is otherwise
                // unused.
                value as View
                when (owner.mode) {
                    ScoreMode.SCORE -> {
                        val rating = owner.binding.ratingBar.rating
                        // A rating of 0 means no stars were picked, so the click does nothing and
                        // the mode stays SCORE.
                        if (rating > 0.0f) {
                            owner.rated = true
                            KeyValueStore.putValue(true, "SCORE_RATING")
                            // For example 5.0 takes the review path, while 4.5 takes the feedback
                            // path below.
                            if (rating >= 5.0f) {
                                val activity = owner.activity
                                // Without an activity only the persisted flag is written and
                                // nothing else happens.
                                if (activity != null) {
                                    // On each path below this action runs once: after the review
                                    // task completes, or right away when the review info or
                                    // manager is null.
                                    val onReviewComplete = ActionRunner(owner, 24)
                                    val info = reviewInfo
                                    if (info != null) {
                                        val manager = pendingAdLoader
                                        var result: Task<Void?>? = null
                                        if (manager != null) {
                                            // Launches the Play in-app review flow
                                            val task: Task<Void?> = manager.launchReviewFlow(activity, info)
                                            result = task.addOnCompleteListener { onReviewComplete() }
                                        }
                                        // result stays null only when no manager was available.
                                        if (result == null) {
                                            onReviewComplete()
                                        }
                                    } else {
                                        onReviewComplete()
                                    }
                                }
                            } else {
                                // The 300 ms delay runs in the dialog's lifecycle scope, and the
                                // isDetached check skips touching the binding once the dialog has
                                // left its activity.
                                owner.lifecycleScope.launch {
                                    delay(300L)
                                    if (owner.isDetached) {
                                        return@launch
                                    }
                                    val binding = owner.binding
                                    binding.firstLayout.visibility = View.GONE
                                    binding.secondLayout.visibility = View.VISIBLE
                                    owner.mode = ScoreMode.FEEDBACK
                                    // The keyboard is requested only when the service is found,
                                    // but the window's soft input mode is set either way.
                                    val systemService =
                                        AppContextHolder.getContext().getSystemService("input_method") as InputMethodManager?
                                    if (systemService != null) {
                                        val edit = binding.editText
                                        edit.isFocusable = true
                                        edit.isFocusableInTouchMode = true
                                        edit.requestFocus()
                                        // Handler() binds to the current thread's looper, which is
                                        // the main thread here because lifecycleScope dispatches
                                        // on Main.
                                        systemService.showSoftInput(edit, 0, KeyboardResultReceiver(Handler()))
                                        // SHOW_FORCED, HIDE_IMPLICIT_ONLY
                                        systemService.toggleSoftInput(2, 1)
                                    }
                                    // SOFT_INPUT_ADJUST_RESIZE | SOFT_INPUT_STATE_HIDDEN
                                    owner.dialog?.window?.setSoftInputMode(18)
                                }
                            }
                        }
                    }
                    ScoreMode.FEEDBACK -> {
                        // Whitespace-only input becomes null, so e.g. "   " skips the listener,
                        // yet the toast and dismissal still happen.
                        val content = owner.binding.editText.text?.trim()?.toString()
                            ?.takeIf { it.isNotEmpty() }
                        if (content != null) {
                            owner.listener?.invoke(content)
                        }
                        showToastFromResource(R.string.toast_thanks_for_opinion)
                        // Allowing state loss lets the dismissal go through even after the
                        // dialog's state has been saved.
                        owner.dismissAllowingStateLoss()
                    }
                }
            }
            else -> {
                // Non-zero ids expect the edited text, and the first label shows its length.
                val text = value as CharSequence
                val length = text.length
                val binding = owner.binding
                binding.firstLabel.text = length.toString()
                // Only a length of exactly 500 switches both labels to color_E0622B; 499 or any
                // other length uses color_999999.
                val colorRes = if (length == 500) R.color.color_E0622B else R.color.color_999999
                binding.firstLabel.setTextColor(ContextCompat.getColor(owner.requireContext(), colorRes))
                binding.secondLabel.setTextColor(ContextCompat.getColor(owner.requireContext(), colorRes))
            }
        }
    }
}
