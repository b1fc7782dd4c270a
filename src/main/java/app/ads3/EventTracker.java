package app.ads3;

/**
 * The platform an ad object comes from, as AdFactory.createAd reads it (by ordinal): an AdMob,
 * TradPlus or TopOn ad, or a report already given as a JSON string.
 */
public enum EventTracker {
    PLATFORM_ADMOB,
    PLATFORM_TRADPLUS,
    PLATFORM_TOPON,
    PLATFORM_JSON
}
