package app.weather

import C3.ListItemBinding
import O2.StringUtils
import P5.BaseAdapter
import V4.CurrentWeather
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixvoro.quick.browser.weather.WeatherLineView
import u9.ViewLookup

class DailyAdapter : BaseAdapter() {

    /**
     * Row 0 is treated as today and gets a fixed label with no divider. Other rows show the
     * weekday of dt in that location's offset.
     */
    override fun onBindItem(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val weather = item as CurrentWeather?
        if (weather != null) {
            val binding = (holder as Holder).binding
            if (position == 0) {
                (binding.tvDay as TextView).setText(2131952548)
                binding.divider.visibility = View.GONE
            } else {
                val dayView = binding.tvDay as TextView
                val time = (weather.getDt() ?: 0L) * 1000
                val offsetHours = weather.timezoneOffset / 3600
                // If formatting fails, the day label is blank rather than stale.
                val day: String = try {
                    WeatherUtils.createDateFormat(offsetHours, "EEE").format(time)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                dayView.text = day
                binding.divider.visibility = View.VISIBLE
            }
            val lineView = binding.lineView as WeatherLineView
            // Holders are reused across days. The cached bitmap is recycled and cleared so the
            // line view redraws from the new weather instead of showing the previous day's curve.
            lineView.cacheBitmap?.recycle()
            lineView.cacheBitmap = null
            lineView.needsRedraw = true
            lineView.weather = weather
            lineView.postInvalidate()
            (binding.tvMax as TextView).text = weather.getTempMaxText() + "°"
            (binding.tvMin as TextView).text = weather.getTempMinText() + "°"
            (binding.ivIcon as AppCompatImageView).setImageResource(weather.getWeatherIconLargeRes())
        }
    }

    override fun onCreateHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing false for attach leaves adding the view to RecyclerView.
        val view = StringUtils.inflate(parent, 2131558901, parent, false)
        // Each lookup updates the id, so the error names the first missing view
        var id = 2131362715
        val divider = ViewLookup.find(2131362715, view)
        if (divider != null) {
            id = 2131363292
            val icon = ViewLookup.find(2131363292, view) as AppCompatImageView?
            if (icon != null) {
                id = 2131363313
                val lineView = ViewLookup.find(2131363313, view) as WeatherLineView?
                if (lineView != null) {
                    id = 2131364330
                    val firstText = ViewLookup.find(2131364330, view) as TextView?
                    if (firstText != null) {
                        id = 2131364331
                        val secondText = ViewLookup.find(2131364331, view) as TextView?
                        if (secondText != null) {
                            id = 2131364335
                            val thirdText = ViewLookup.find(2131364335, view) as TextView?
                            if (thirdText != null) {
                                val root = view as RelativeLayout
                                val binding = ListItemBinding(root, divider, icon, lineView, firstText, secondText, thirdText)
                                val holder = Holder(root)
                                holder.binding = binding
                                return holder
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null. id then holds that view's ID.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
