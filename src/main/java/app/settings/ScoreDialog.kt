/*
 * Bottom sheet that asks for a star rating and written feedback. inflateBinding collects the
 * layout's views into a FeedbackDialogBinding. setupContent requests in-app review info and
 * connects the rating bar, confirm button and text field to their listeners. onDetach and
 * onDismiss then record how the sheet was closed, in KeyValueStore and in analytics.
 */
package app.settings

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.doAfterTextChanged
import androidx.viewbinding.ViewBindings
import app.analytics.AnalyticsReporter
import app.binding.FeedbackDialogBinding
import app.browser.ReviewHolder
import app.click.ClickBinder
import app.dialog2.BaseBindingBottomSheet
import app.launch.KeyValueStore
import app.launch.pendingAdLoader
import app.launch.reviewInfo
import app.logging.Logger
import com.google.android.play.core.review.ReviewManagerFactory
import com.willy.ratingbar.ScaleRatingBar

/**
 * Bottom sheet for rating and feedback. `submitted` and `rated` decide what closing it records,
 * and `mode` starts as SCORE.
 */
class ScoreDialog : BaseBindingBottomSheet<FeedbackDialogBinding>() {
    var submitted = false
    var rated = false
    var listener: ((Any?) -> Any?)? = null
    var mode = ScoreMode.SCORE

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FeedbackDialogBinding {
        val view = inflater.inflate(2131558871, null, false)
        // id of the view being looked up, reported if it is missing
        var id = 2131362444
        // All twelve lookups must succeed to build the binding. A failed one leaves the block with
        // id naming the missing view, and the exception after the block reports it.
        run {
            val btnConfirm = ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView? ?: return@run
            id = 2131362540
            val firstLayout = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = 2131362574
            val secondLayout = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = 2131362736
            val editText = ViewBindings.findChildViewById<View>(view, id) as AppCompatEditText? ?: return@run
            id = 2131363238
            val icon = ViewBindings.findChildViewById<View>(view, id) as AppCompatImageView? ?: return@run
            id = 2131363805
            val ratingBar = ViewBindings.findChildViewById<View>(view, id) as ScaleRatingBar? ?: return@run
            id = 2131364148
            // required by the layout, but not kept in the binding
            ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131364191
            val title = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131364298
            val firstLabel = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131364299
            val secondLabel = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131364337
            val subtitle = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131364406
            val divider = ViewBindings.findChildViewById<View>(view, id) as View? ?: return@run
            return FeedbackDialogBinding(
                view as LinearLayout,
                btnConfirm,
                firstLayout,
                secondLayout,
                editText,
                icon,
                ratingBar,
                title,
                firstLabel,
                secondLabel,
                subtitle,
                divider,
            )
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun setupContent() {
        // Review setup happens only while an activity is attached. Without one it is skipped, and
        // the views below are still set up.
        activity?.let {
            // Any failure while creating the review manager or requesting review info is logged
            // and swallowed, so the sheet still opens.
            try {
                val holder = ReviewHolder(
                    ReviewManagerFactory.create(it.applicationContext ?: it),
                )
                // The holder goes into the shared top-level pendingAdLoader property and replaces
                // whatever value was stored there.
                pendingAdLoader = holder
                // The review completion keeps the review info for the five-star path. If
                // `requestInAppReview` returns null, no listener is attached.
                holder.requestInAppReview()?.addOnCompleteListener { task ->
                    if (task.isSuccessful) reviewInfo = task.result
                }
            } catch (t: Throwable) {
                Logger.logError(t)
            }
        }

        binding.apply {
            // The same inner string resource is inserted into the title, the subtitle and the edit
            // text hint.
            title.text = getString(2131952706, getString(2131952680))

            subtitle.text = getString(2131952962, getString(2131952680))

            // The rating listener is given this binding, so it works on the same views set up
            // here.
            ratingBar.setOnRatingChangeListener(ScoreRatingListener(this))

            // One listener class serves both actions: id 0 for the confirm button and id 1 for
            // text changes.
            ClickBinder.bindClick(FeedbackActionListener(this@ScoreDialog, 0), btnConfirm)

            val onTextChanged = FeedbackActionListener(this@ScoreDialog, 1)
            // A null Editable is passed on as an empty string, so the listener never receives
            // null.
            editText.doAfterTextChanged { onTextChanged(it ?: "") }

            editText.hint = getString(2131952705, getString(2131952680))
        }
    }

    override fun onContentReady() {
    }

    override fun onDetach() {
        super.onDetach()
        // Closing without a rating adds one to the stored close count and stores the time. A count
        // of 2 becomes 3, and a missing count starts from 0 and becomes 1.
        if (!rated) {
            // putValue takes the value first and the key second.
            KeyValueStore.putValue(
                KeyValueStore.getInt("SCORE_DIALOG_CLOSE_COUNT", 0) + 1,
                "SCORE_DIALOG_CLOSE_COUNT",
            )
            // The close time is stored as epoch milliseconds from System.currentTimeMillis.
            KeyValueStore.putValue(System.currentTimeMillis(), "SCORE_DIALOG_CLOSE_TIME")
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The close event is logged after the base dismissal has run, and only when submitted is
        // still false.
        if (!submitted) {
            AnalyticsReporter.logEvent("Verywell_close")
        }
    }
}
