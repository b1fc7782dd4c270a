/*
 * Only constant JSON key strings, which Java compiles into the code that uses them, so changing a
 * value changes the field name used in reports.
 */
package app.ads3;

/**
 * The JSON keys of the engine's report data: the *_KEY names are read, the EXPORT_* names written.
 */
public final class FolderExistence {
    public static final String SESSION_ID_KEY = "session_id";
    public static final String APP_KEY_KEY = "app_key";
    public static final String SDK_VERSION_KEY = "sdk_version";
    public static final String OS_VERSION_KEY = "os_version";
    public static final String DEVICE_MODEL_KEY = "device_model";
    public static final String NETWORK_TYPE_KEY = "network_type";
    public static final String COUNTRY_CODE_KEY = "country_code";
    /**
     * No EXPORT_ name matches this key, so it has no short written form here.
     */
    public static final String USER_AGENT_KEY = "user_agent";
    /**
     * Each EXPORT_ value is the short form of the *_KEY with the same suffix, e.g. EXPORT_APP_KEY
     * for APP_KEY_KEY.
     */
    public static final String EXPORT_APP_KEY = "ak";
    public static final String EXPORT_DEVICE_MODEL = "dm";
    public static final String EXPORT_COUNTRY_CODE = "cc";
    public static final String EXPORT_SDK_VERSION = "sv";
    public static final String EXPORT_OS_VERSION = "ov";
    public static final String EXPORT_NETWORK_TYPE = "nt";
    public static final String EXPORT_SESSION_ID = "sid";
}
