package app.dispatch

import android.view.View
import app.weather.WeatherUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvoro.quick.browser.weather.WeatherActivity
import ui.popup.PopupItem

/**
 * Item clicks of the weather screen's °C/°F popup: row 0 picks Celsius and row 1 Fahrenheit; the
 * choice is kept by WeatherUtils and the screen is shown again in it.
 */
class ControllerRef(private val activity: WeatherActivity) : BaseQuickAdapter.OnItemClickListener<PopupItem> {
    override fun onClick(adapter: BaseQuickAdapter<PopupItem, *>, view: View, position: Int) {
        activity.unitPopup?.dismiss()
        activity.unitPopup = null
        WeatherUtils.setTemperatureUnit(position)
        activity.binding.tvUnit.text = WeatherUtils.getUnitSymbol()
        activity.viewModel.loadWeather()
    }
}
