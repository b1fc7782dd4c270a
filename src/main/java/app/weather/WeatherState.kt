package app.weather

import weather.CurrentWeather

/** A day of the report with its summary text, as the weather screen's date row shows it. */
class WeatherState(val weather: CurrentWeather?, val detail: Any?)
