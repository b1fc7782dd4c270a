package com.ixvoro.quick.browser.weather

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.binding.WeatherBinding
import app.browser.ui.TabActionHandler
import app.click.ClickBinder
import app.dialog2.BaseActivity
import app.launch.DeepLinkManager
import app.location.LocationUtils
import app.weather.DailyAdapter
import app.weather.FolderListItem
import app.weather.HourlyAdapter
import app.weather.WeatherUpdateCallback
import app.weather.WeatherUtils
import app.weather.delayedRefresh
import com.hjq.permissions.XXPermissions
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ui.popup.ListPopup

/**
 * The weather screen: the place's current conditions, its 24-hour and daily lists, alerts and
 * background image, from the view model that LoadWeatherAction fills. Its observers and clicks
 * are the kinds of WeatherUpdateCallback.
 */
class WeatherActivity : BaseActivity<WeatherBinding>() {

    val viewModel: FolderListItem by viewModels()

    /** Polls for location services being turned on (gpsPermissionCheck). */
    var checkJob: Job? = null

    /** Polls for the network after the Wi-Fi settings were opened (wifiSwitchCheck). */
    var wifiCheckJob: Job? = null

    /** Set while a reload waits for a location fix. */
    var pendingLocationRefresh = false

    /** Location requests made since the permission sheet was last shown. */
    var requestCount = 0

    /** The °C/°F popup while it is shown. */
    var unitPopup: ListPopup? = null

    override fun createBinding(): ViewBinding = WeatherBinding.inflate(layoutInflater)

    override fun onInitialize(savedInstanceState: Bundle?) {
        binding.rvHourly.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvHourly.adapter = HourlyAdapter()
        binding.rvDaily.layoutManager = LinearLayoutManager(this)
        binding.rvDaily.adapter = DailyAdapter()
        binding.tvUnit.text = WeatherUtils.getUnitSymbol()

        observe(viewModel.daysLive, 0)
        observe(viewModel.hoursLive, 1)
        observe(viewModel.locationLive, 2)
        observe(viewModel.alertsLive, 3)
        observe(viewModel.backgroundLive, 4)
        observe(viewModel.currentLive, 18)

        ClickBinder.bind(WeatherUpdateCallback(this, 6), binding.tvWifiOpen)
        ClickBinder.bind(WeatherUpdateCallback(this, 7), binding.ivBack)
        ClickBinder.bind(WeatherUpdateCallback(this, 8), binding.tvLocationOpen)
        ClickBinder.bind(WeatherUpdateCallback(this, 16), binding.rlUnit)
        // A figure's tap shows what it is (the info-tip kinds).
        ClickBinder.bind(WeatherUpdateCallback(this, 9), binding.tvDewPoint)
        ClickBinder.bind(WeatherUpdateCallback(this, 10), binding.tvHumidity)
        ClickBinder.bind(WeatherUpdateCallback(this, 11), binding.tvAqi)
        ClickBinder.bind(WeatherUpdateCallback(this, 12), binding.tvPressure)
        ClickBinder.bind(WeatherUpdateCallback(this, 13), binding.tvUv)
        ClickBinder.bind(WeatherUpdateCallback(this, 17), binding.tvVisibility)

        requestLocation(false)
        refresh(true)
    }

    private fun observe(data: LiveData<Any?>, type: Int) {
        val callback = WeatherUpdateCallback(this, type)
        data.observe(this) { callback(it) }
    }

    /** Loads the weather; without a network the Wi-Fi prompt shows and its check reloads later. */
    fun refresh(first: Boolean) {
        val online = DeepLinkManager.isNetworkValidated(this)
        binding.wifiTip.visibility = if (online) View.GONE else View.VISIBLE
        if (first || online) viewModel.loadWeather()
    }

    /** Reloads after location or the network came back (the polling checks end here). */
    fun reloadWeather() {
        checkJob?.cancel()
        checkJob = null
        lifecycleScope.launch { delayedRefresh(this@WeatherActivity) }
    }

    /**
     * Asks for a fix when location is allowed and on (TabActionHandler kind 5, with whether location
     * services are on); with them off, it shows the sheet that opens their settings. force comes from
     * the location tip's button.
     */
    fun requestLocation(force: Boolean) {
        val granted = XXPermissions.isGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        binding.locationTip.visibility = if (granted) View.GONE else View.VISIBLE
        if (!granted) {
            if (force) {
                XXPermissions.with(this).permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .request { _, allGranted -> if (allGranted) requestLocation(false) }
            }
            return
        }
        requestCount++
        TabActionHandler(this, 5).invoke(LocationUtils.isLocationEnabled(this), null)
    }

    /** The short explanation of one of the screen's figures. */
    fun showInfoTip(anchor: View, title: String, message: String) {
        AlertDialog.Builder(anchor.context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }
}
