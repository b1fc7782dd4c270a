/*
 * Wraps the weather card's root row and its location, unit and icon views. The caller finds these
 * views and passes them in, and the constructor stores them without lookups or checks.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The home page's weather card (the header's rl_weather row), filled by WebHomeCallback kind 2. */
public final class WeatherCardBinding implements ViewBinding {
    public final RelativeLayout weatherView;
    public final TextView tvLocation;
    public final TextView tvUnit;
    public final ImageView ivWeatherIcon;

    public WeatherCardBinding(RelativeLayout weatherView, TextView tvLocation, TextView tvUnit, ImageView ivWeatherIcon) {
        this.weatherView = weatherView;
        this.tvLocation = tvLocation;
        this.tvUnit = tvUnit;
        this.ivWeatherIcon = ivWeatherIcon;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        // The card's root is the weatherView row itself, so attaching or hiding getRoot() affects
        // the whole card.
        return weatherView;
    }
}
