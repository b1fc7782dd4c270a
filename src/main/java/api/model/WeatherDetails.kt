package api.model

import weather.CurrentWeather

/**
 * Summary that WeatherUtils derives from a report's daily list: the coldest day and how many days
 * have extreme conditions. Not sent by the server.
 */
class WeatherDetails {
    var coldestDay: CurrentWeather? = null
    var extremeDayCount: Int = 0
}
