/*
 * Holds ad state in static fields and resolves a BidConfig by id from the shared ConfigManager.
 * getAdConfig needs configCache set and an application context. It fills an empty config map from
 * the cached copy first, then from a remote fetch, and returns null if both leave it empty. When
 * ConfigManager reports that a refresh is due, the refresh is either launched on the IO dispatcher
 * or run on the calling thread before the lookup.
 */
package app.ads3;

import android.content.Context;

import java.util.Calendar;
import java.util.HashMap;

import adapter.LoaderKey;
import bidding.BidConfig;
import bidding.BidItem;
import com.ixvoro.quick.browser.BaseApplication;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import app.analytics.ActionEventSender;
/*
import app.feed.MultiModeHandler;
*/
import common.UrlHolder;

/**
 * Abstract and made only of static members, so callers use it as shared state rather than as an
 * instance.
 */
public abstract class AdTracker {

    public static boolean refreshEnabled;
    public static String adId = "";
    public static LoaderKey adLoader;
    public static String sessionId = "";
    // The ad server; the system property "ad.base.url" points it at a server here, else the
    // placeholder address answers nothing and the engine keeps its defaults.
    public static String adType = System.getProperty("ad.base.url", "https://ad-api.example/");
    public static String countryCode = "";
    public static String placement = "";
    public static ConfigManager configCache;
    public static ActionEventSender adTracker;
    public static BidItem adRepository;
    public static UrlHolder adScheduler;
    /*
    public static MultiModeHandler adClient;
    */
    public static final String defaultValue;
    public static long lastLoadTime;
    public static boolean loading;
    public static String configVersion = "";
    public static String region = "";
    public static final HashMap adCache = new HashMap<>();

    static {
        defaultValue = "";
    }

    /**
     * Returns null when configCache is unset, when there is no context, when no configs can be
     * loaded, or when id has no entry.
     */
    public static BidConfig getAdConfig(String id) {
        BidConfig config = null;
        ConfigManager manager = configCache;
        if (manager != null) {
            Context context = BaseApplication.context();
            if (context == null) {
                return config;
            }
            // The local cache is tried before the network, so a remote fetch only happens when the
            // cached copy yields nothing.
            if (manager.configs.isEmpty()) {
                manager.loadCached(context);
            }
            if (manager.configs.isEmpty()) {
                manager.fetchRemote(context, false);
            }
            if (manager.configs.isEmpty()) {
                return null;
            } else {
                // On the hour the refresh runs in the background when enabled, otherwise it runs inline.
                if (ConfigManager.needsRefresh(context))
                    if (refreshEnabled && Calendar.getInstance().get(Calendar.MINUTE) == 0)
                        BuildersKt.launch(
                                GlobalScope.INSTANCE,
                                Dispatchers.getIO(),
                                CoroutineStart.DEFAULT,
                                new DelayedInitCoroutine(manager, context)
                        );
                    else manager.fetchRemote(context, false);

                // An inline refresh runs before this lookup, but a launched one runs alongside it,
                // so in that case the entry read here can come from the older map.
                config = manager.configs.get(id);
                return config;
            }
        } else return config;
    }
}
