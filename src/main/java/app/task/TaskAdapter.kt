/*
 * Binds the task screen's RecyclerView rows and picks each row's layout from the item's getType
 * value. Type 0 is a memory summary row that reads totalPages and the activity's stoppedCount and
 * progressFraction. Type 2 is a static header with nothing to bind, and every other type is an app
 * row filled from an AppItem. onCreateViewHolder inflates the matching layout, checks its required
 * child views, then wraps them in a binding and a holder. onBindViewHolder reaches the adapter and
 * binding back through that holder, and binding the memory row can also start an animation on the
 * main thread.
 */
package app.task

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.CardBinding
import app.binding.HeaderBinding
import app.browser.TypedValue2
import app.launch.formatFileSize
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.task.TaskActivity
import com.chad.library.adapter4.BaseQuickAdapter
import com.google.android.material.imageview.ShapeableImageView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class TaskAdapter(val activity: TaskActivity) :
    BaseQuickAdapter<TypedValue2, RecyclerView.ViewHolder>() {
    /**
     * Denominator on the memory row; the numerator is this minus activity.stoppedCount. For
     * example, 12 and 3 show "9" and "/12".
     */
    var totalPages = 0

    /**
     * The item's own getType is used as the view type, so the same value drives onCreateViewHolder
     * and the when in onBindViewHolder.
     */
    override fun getItemViewType(position: Int, list: List<TypedValue2>): Int = list[position].getType()

    /**
     * A null item returns early, and the holder's views keep whatever they last showed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: TypedValue2?) {
        if (item == null) return
        when (item.getType()) {
            0 -> {
                // This cast depends on onCreateViewHolder having built a ConstraintTaskViewHolder
                // for view type 0.
                val processHolder = holder as ConstraintTaskViewHolder
                val binding = processHolder.binding
                val adapter = processHolder.adapter
                (binding.divider as AppCompatTextView).text =
                    (adapter.totalPages - adapter.activity.stoppedCount).toString()
                (binding.subtitle as AppCompatTextView).text = "/${adapter.totalPages}"
                // Used memory is total minus available. For example, 8000 total and 3000 available
                // give 5000 used, which is 62.5 percent.
                val totalMemory = com.bumptech.glide.MiscUtils.readTotalMemory()
                val usedMemory = totalMemory - com.bumptech.glide.MiscUtils.getAvailableMemory(adapter.context)
                val usedPercent = 100.0f * usedMemory / totalMemory
                // progressFraction lives on the activity, so the last shown percent survives
                // rebinds. A stored 0 counts as never shown. With 70 stored, a reading of 62.5
                // refreshes the row and is stored, while a reading of 75 leaves the row unchanged.
                val lastPercent = adapter.activity.progressFraction
                // Only refresh the gauge on first bind or when usage went down
                if (lastPercent == 0.0f || lastPercent > usedPercent) {
                    adapter.activity.progressFraction = usedPercent
                    (binding.title as AppCompatTextView).text =
                        DecimalFormat("###.0", DecimalFormatSymbols(Locale.ENGLISH))
                            .format(100 * usedMemory / totalMemory) + "%"
                    (binding.icon as ProgressBar).progress = 0
                    // Runs on the main dispatcher in a new MainScope created for this refresh.
                    MainScope().launch { ProgressAnimator(processHolder, usedPercent).animate() }
                    val str = usedMemory.toLong().formatFileSize() + "/" + totalMemory.toLong().formatFileSize()
                    (binding.action as AppCompatTextView).text = str
                }
            }
            // Type 2 is the header built in onCreateViewHolder, which has no data to bind.
            2 -> {}
            else -> {
                // Any type other than 0 and 2 gets a LinearTaskViewHolder; an item of such a type
                // that is not an AppItem binds nothing.
                val appHolder = holder as LinearTaskViewHolder
                (item as? AppItem)?.let { appItem ->
                    val binding = appHolder.binding
                    // Both branches set an image, so a reused row never keeps the previous app's
                    // icon.
                    if (appItem.icon != null) {
                        (binding.first as ShapeableImageView).setImageDrawable(appItem.icon)
                    } else {
                        (binding.first as ShapeableImageView).setImageResource(R.drawable.ic_world)
                    }
                    (binding.second as TextView).visibility = View.VISIBLE
                    (binding.third as TextView).text = appItem.appName
                    (binding.second as TextView).setTextColor(
                        if (appItem.checked) {
                            // checked only switches the second text's color between the two color
                            // resources; that view's text is not set here.
                            ContextCompat.getColor(
                                appHolder.adapter.context,
                                R.color.app_white
                            )
                        } else {
                            ContextCompat.getColor(
                                appHolder.adapter.context,
                                R.color.app_black
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * Builds the holder for a view type: 0 gives the memory row, 2 the header, and any other value
     * an app card. Each branch looks up its required child views by id and throws
     * NullPointerException naming the first one that is absent.
     */
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_task_process, parent, false)
            // missingId is set to each id before that id is looked up, so when a lookup fails it
            // still holds the failing id for the message below.
            var missingId = 2131363365
            // Some views are only checked for presence and are not handed to HeaderBinding; the
            // binding keeps the progress bar and four text views.
            if (ViewBindings.findChildViewById<LinearLayout>(view, 2131363365) != null) {
                missingId = 2131363775
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131363775)
                if (progressBar != null) {
                    missingId = 2131364147
                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131364147) != null) {
                        missingId = 2131364177
                        val firstText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131364177)
                        if (firstText != null) {
                            missingId = 2131364178
                            val secondText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131364178)
                            if (secondText != null) {
                                missingId = 2131364279
                                val thirdText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131364279)
                                if (thirdText != null) {
                                    missingId = 2131364346
                                    val fourthText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131364346)
                                    if (fourthText != null) {
                                        missingId = 2131364352
                                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131364352) != null) {
                                            val layout = view as ConstraintLayout
                                            val binding = HeaderBinding(
                                                layout,
                                                progressBar,
                                                firstText,
                                                secondText,
                                                thirdText,
                                                fourthText,
                                                3
                                            )
                                            return ConstraintTaskViewHolder(this, binding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached when any lookup above returned null; getResourceName turns the stored id
            // into a readable resource name for the message.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // Every view type other than 0 and 2 gets the app card, matching the else branch in
        // onBindViewHolder.
        if (viewType != 2) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.card_task_app_item, parent, false)
            var missingId = 2131363279
            val iconView = ViewBindings.findChildViewById<ShapeableImageView>(view, 2131363279)
            if (iconView != null) {
                missingId = 2131364311
                val firstText = ViewBindings.findChildViewById<TextView>(view, 2131364311)
                if (firstText != null) {
                    missingId = 2131364327
                    val secondText = ViewBindings.findChildViewById<TextView>(view, 2131364327)
                    if (secondText != null) {
                        val layout = view as LinearLayout
                        val binding = CardBinding(layout, iconView, firstText, secondText, 7)
                        return LinearTaskViewHolder(this, binding)
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // Type 2: the header's image view must exist, but the holder wraps only the root layout.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.conatainer_optimize_header, parent, false)
        val layout = view as ConstraintLayout
        if (ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363183) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363183))
        }
        return ItemViewHolder(layout)
    }
}
