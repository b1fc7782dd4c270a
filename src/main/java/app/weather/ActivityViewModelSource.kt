/*
 * Supplies one of the activity's view model parts on demand: index 0 gives the factory, 1 the
 * store, and any other index the creation extras.
 */
package app.weather

import com.ixvoro.quick.browser.weather.WeatherActivity

class ActivityViewModelSource(
    private val activity: WeatherActivity,
    private val index: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (index) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
