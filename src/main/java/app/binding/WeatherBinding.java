/*
 * Gives the weather screen typed access to its background, header, tips, alert, current
 * conditions, hourly and daily lists and the detail values. inflate creates a detached tree and
 * passes it to the private constructor, which resolves every child through the shared find helper.
 * find throws on any absent id, so construction completes only when all thirty-four children are
 * present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.quick.browser.R;
import com.ixvoro.quick.browser.weather.AqiGaugeView;

/** Binding of the weather screen (layout activity_weather). */
public final class WeatherBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView ivBackground;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvCity;

    @NonNull
    public final LinearLayout rlUnit;

    @NonNull
    public final TextView tvUnit;

    @NonNull
    public final LinearLayout locationTip;

    @NonNull
    public final TextView tvLocationOpen;

    @NonNull
    public final LinearLayout wifiTip;

    @NonNull
    public final TextView tvWifiOpen;

    @NonNull
    public final LinearLayout alertLayout;

    @NonNull
    public final TextView tvAlert;

    @NonNull
    public final TextView tvCurrentTemp;

    @NonNull
    public final TextView tvTempUnit;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final TextView tvTempRange;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvTemp;

    @NonNull
    public final TextView tvDetail;

    @NonNull
    public final RecyclerView rvHourly;

    @NonNull
    public final RecyclerView rvDaily;

    @NonNull
    public final TextView tvWind;

    @NonNull
    public final TextView tvHumidityDesc;

    @NonNull
    public final TextView tvHumidity;

    /**
     * aqi_view must resolve to the app's AqiGaugeView class. A plain View under that id makes the
     * constructor throw ClassCastException.
     */
    @NonNull
    public final AqiGaugeView aqiView;

    @NonNull
    public final TextView tvAqi;

    @NonNull
    public final TextView tvAqiLevel;

    @NonNull
    public final TextView tvUv;

    @NonNull
    public final TextView tvVisibility;

    @NonNull
    public final TextView tvPressure;

    @NonNull
    public final TextView tvDewPoint;

    @NonNull
    public final TextView tvSunrise;

    @NonNull
    public final TextView tvSunset;

    @NonNull
    public final TextView tvDaylight;

    @NonNull
    public final TextView tvPrecipitation;

    private WeatherBinding(@NonNull View root) {
        // This cast runs before any child lookup and throws ClassCastException unless
        // activity_weather's top element is a FrameLayout.
        this.root = (FrameLayout) root;
        // Lookups run in field order and stop at the first absent id, because find throws. The
        // partly built object is then discarded along with the exception.
        this.ivBackground = find(root, R.id.iv_background);
        this.ivBack = find(root, R.id.iv_back);
        this.tvCity = find(root, R.id.tv_city);
        this.rlUnit = find(root, R.id.rl_unit);
        this.tvUnit = find(root, R.id.tv_unit);
        this.locationTip = find(root, R.id.location_tip);
        this.tvLocationOpen = find(root, R.id.tv_location_open);
        this.wifiTip = find(root, R.id.wifi_tip);
        this.tvWifiOpen = find(root, R.id.tv_wifi_open);
        this.alertLayout = find(root, R.id.alert_layout);
        this.tvAlert = find(root, R.id.tv_alert);
        this.tvCurrentTemp = find(root, R.id.tv_current_temp);
        this.tvTempUnit = find(root, R.id.tv_temp_unit);
        this.tvDescription = find(root, R.id.tv_description);
        this.tvTempRange = find(root, R.id.tv_temp_range);
        this.tvDate = find(root, R.id.tv_date);
        this.tvTemp = find(root, R.id.tv_temp);
        this.tvDetail = find(root, R.id.tv_detail);
        this.rvHourly = find(root, R.id.rv_hourly);
        this.rvDaily = find(root, R.id.rv_daily);
        this.tvWind = find(root, R.id.tv_wind);
        this.tvHumidityDesc = find(root, R.id.tv_humidity_desc);
        this.tvHumidity = find(root, R.id.tv_humidity);
        this.aqiView = find(root, R.id.aqi_view);
        this.tvAqi = find(root, R.id.tv_aqi);
        this.tvAqiLevel = find(root, R.id.tv_aqi_level);
        this.tvUv = find(root, R.id.tv_uv);
        this.tvVisibility = find(root, R.id.tv_visibility);
        this.tvPressure = find(root, R.id.tv_pressure);
        this.tvDewPoint = find(root, R.id.tv_dew_point);
        this.tvSunrise = find(root, R.id.tv_sunrise);
        this.tvSunset = find(root, R.id.tv_sunset);
        this.tvDaylight = find(root, R.id.tv_daylight);
        this.tvPrecipitation = find(root, R.id.tv_precipitation);
    }

    /**
     * The unchecked cast to T is erased to View, so it cannot fail inside find. The real type
     * check happens at each assignment in the constructor, where a mismatch throws
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        // findChildViewById returns null both when no descendant carries the id and when root is
        // not a ViewGroup.
        View view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            // getResourceName turns the numeric id into its full resource name, so the message
            // names the missing view instead of showing a number.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (T) view;
    }

    @NonNull
    public static WeatherBinding inflate(@NonNull LayoutInflater inflater) {
        // The tree is inflated with no parent, so it stays detached until the caller sets it as
        // content.
        return new WeatherBinding(inflater.inflate(R.layout.activity_weather, null, false));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
