/*
 * Binds a list of daily CurrentWeather items into RecyclerView rows through BaseQuickAdapter.
 * onCreateViewHolder inflates the row layout, finds its six child views in turn and keeps them in
 * a ListItemBinding stored on a Holder, and onBindViewHolder reads that binding back on every
 * bind. Row 0 gets a fixed string and hides its frame, while every other row shows the weekday
 * taken from the item's timestamp at its own timezone offset. Each bind also resets the row's
 * WeatherLineView before giving it the new item, because RecyclerView reuses holders across
 * positions.
 */
package app.weather

import android.view.LayoutInflater
import app.binding.ListItemBinding
import com.chad.library.adapter4.BaseQuickAdapter
import weather.CurrentWeather
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixvoro.quick.browser.weather.WeatherLineView
import androidx.viewbinding.ViewBindings

/**
 * Items are held as Any and are cast to CurrentWeather only at bind time.
 */
class DailyAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        // A null item returns without touching the row, so a reused holder keeps what its previous
        // bind set.
        val weather = item as CurrentWeather?
        if (weather != null) {
            val binding = (holder as Holder).binding
            // The first row shows a fixed string where the other rows show a weekday.
            if (position == 0) {
                (binding.primaryText as TextView).setText(2131952548)
                binding.frame.visibility = View.GONE
            } else {
                val dayView = binding.primaryText as TextView
                // dt counts seconds and is turned into milliseconds, and a missing dt becomes 0.
                // For example, dt 86400 gives 86,400,000 ms.
                val time = (weather.dt ?: 0L) * 1000
                val day: String = try {
                    // "EEE" asks the offset formatter for the short weekday name. Any exception
                    // leaves the label empty and does not fail the bind.
                    WeatherUtils.createOffsetFormat(weather.timezoneOffset, "EEE").format(time)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                dayView.text = day
                // This is reset to visible because the same holder may have been bound at position
                // 0 earlier and had its frame hidden.
                binding.frame.visibility = View.VISIBLE
            }
            val lineView = binding.badge as WeatherLineView
            // The bitmap cached from this holder's previous item is released and the view is
            // flagged for redraw, so the new weather is not shown from the old cache.
            lineView.cacheBitmap?.recycle()
            lineView.cacheBitmap = null
            lineView.needsRedraw = true
            lineView.weather = weather
            // postInvalidate queues the redraw onto the UI thread.
            lineView.postInvalidate()
            (binding.secondaryText as TextView).text = weather.getTempMaxText() + "°"
            (binding.tertiaryText as TextView).text = weather.getTempMinText() + "°"
            (binding.image as AppCompatImageView).setImageResource(weather.getWeatherIconLargeRes())
        }
    }

    /**
     * viewType is ignored, so every row uses the same layout. Because the checks are nested, a
     * holder is returned only when all six child views are found.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558901, parent, false)
        // Each lookup updates the id, so the error names the first missing view
        var id = 2131362715
        val divider = ViewBindings.findChildViewById<View>(view, 2131362715)
        if (divider != null) {
            id = 2131363292
            val icon = ViewBindings.findChildViewById<View>(view, 2131363292) as AppCompatImageView?
            if (icon != null) {
                id = 2131363313
                val lineView = ViewBindings.findChildViewById<View>(view, 2131363313) as WeatherLineView?
                if (lineView != null) {
                    id = 2131364330
                    val firstText = ViewBindings.findChildViewById<View>(view, 2131364330) as TextView?
                    if (firstText != null) {
                        id = 2131364331
                        val secondText = ViewBindings.findChildViewById<View>(view, 2131364331) as TextView?
                        if (secondText != null) {
                            id = 2131364335
                            val thirdText = ViewBindings.findChildViewById<View>(view, 2131364335) as TextView?
                            if (thirdText != null) {
                                // The inflated root must be a RelativeLayout, or this cast throws.
                                val root = view as RelativeLayout
                                val binding = ListItemBinding(root, divider, icon, lineView, firstText, secondText, thirdText)
                                val holder = Holder(root)
                                // The binding has to be set before the holder is returned, because
                                // onBindViewHolder reads it straight from the Holder.
                                holder.binding = binding
                                return holder
                            }
                        }
                    }
                }
            }
        }
        // Execution reaches this line only after a lookup failed, and id then holds the id of that
        // view.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
