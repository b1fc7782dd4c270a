/*
 * Binds hourly CurrentWeather items into RecyclerView rows through BaseQuickAdapter.
 * onCreateViewHolder inflates the row, finds its three child views and stores them in a
 * CardBinding on an HourlyHolder. onBindViewHolder reads that binding back to set the hour label,
 * the temperature and the icon. Row 0 shows a fixed string in place of an hour.
 */
package app.weather

import android.view.LayoutInflater
import app.binding.CardBinding
import com.chad.library.adapter4.BaseQuickAdapter
import weather.CurrentWeather
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

class HourlyAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        // A null item leaves the row as it was last bound.
        val weather = item as CurrentWeather?
        if (weather != null) {
            val binding = (holder as HourlyHolder).binding
            // Row 0 gets a fixed string. Every other row has its label overwritten on each bind,
            // so a reused holder needs no reset.
            if (position == 0) {
                (binding.third as TextView).setText(2131952544)
            } else {
                val timeView = binding.third as TextView
                // A missing dt falls back to 0.
                val time = (weather.dt ?: 0L) * 1000
                // dt is in seconds and is converted to milliseconds; the hour is read at the
                // location's offset.
                timeView.text = "${WeatherUtils.getHourOfDay(weather.timezoneOffset, time)}H"
            }
            (binding.second as TextView).text = weather.getTempText() + "°"
            (binding.first as AppCompatImageView).setImageResource(weather.getWeatherIconLargeRes())
        }
    }

    /**
     * viewType is ignored, and only the icon and two text views are required here.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558914, parent, false)
        // Each lookup updates the id, so the error names the first missing view
        var id = 2131363292
        val icon = ViewBindings.findChildViewById<View>(view, 2131363292) as AppCompatImageView?
        if (icon != null) {
            id = 2131364329
            val firstText = ViewBindings.findChildViewById<View>(view, 2131364329) as TextView?
            if (firstText != null) {
                id = 2131364335
                val secondText = ViewBindings.findChildViewById<View>(view, 2131364335) as TextView?
                if (secondText != null) {
                    val root = view as RelativeLayout
                    val binding = CardBinding(root, icon, firstText, secondText, 2)
                    val holder = HourlyHolder(root)
                    // onBindViewHolder reads the binding from HourlyHolder, so it must be set
                    // before the holder is returned.
                    holder.binding = binding
                    return holder
                }
            }
        }
        // Execution reaches this line only when one of the three lookups returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
