package app.weather

import C3.CardBinding
import O2.StringUtils
import P5.BaseAdapter
import V4.CurrentWeather
import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import u9.ViewLookup

class HourlyAdapter : BaseAdapter() {

    /**
     * Row 0 gets a fixed label. Other rows show the hour of dt followed by "H".
     */
    override fun onBindItem(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val weather = item as CurrentWeather?
        if (weather != null) {
            val binding = (holder as HourlyHolder).binding
            if (position == 0) {
                (binding.tvTime as TextView).setText(2131952544)
            } else {
                val timeView = binding.tvTime as TextView
                val time = (weather.getDt() ?: 0L) * 1000
                // dt is in seconds and is converted to milliseconds. The offset is cut to whole
                // hours, so 19800 s gives 5.
                timeView.text = "${WeatherUtils.formatHour(weather.timezoneOffset / 3600, time)}H"
            }
            (binding.tvTemp as TextView).text = weather.getTempText() + "°"
            (binding.ivIcon as AppCompatImageView).setImageResource(weather.getWeatherIconLargeRes())
        }
    }

    override fun onCreateHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing false for attach leaves adding the view to RecyclerView.
        val view = StringUtils.inflate(parent, 2131558914, parent, false)
        // Each lookup updates the id, so the error names the first missing view
        var id = 2131363292
        val icon = ViewLookup.find(2131363292, view) as AppCompatImageView?
        if (icon != null) {
            id = 2131364329
            val firstText = ViewLookup.find(2131364329, view) as TextView?
            if (firstText != null) {
                id = 2131364335
                val secondText = ViewLookup.find(2131364335, view) as TextView?
                if (secondText != null) {
                    val root = view as RelativeLayout
                    val binding = CardBinding(root, icon, firstText, secondText, 2)
                    val holder = HourlyHolder(root)
                    holder.binding = binding
                    return holder
                }
            }
        }
        // This is reached only when a lookup returned null. id then names the first missing view.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
