package app.data

/** The installed apps as the junk scan keeps them (CacheManager.loadInstalledApps): "NO_SYSTEM_APP_KEY" to the non-system apps. */
class AppCacheInfo(kind: Int) : HashMap<String, Any>()
