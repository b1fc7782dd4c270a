package app.ads3;

/**
 * An item of the config sync's request body (ConfigResponse2); the sync sends none.
 */
public final class ConfigItem {
}
