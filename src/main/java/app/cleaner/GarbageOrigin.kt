package app.cleaner

/** Where the junk cleaner was opened from; its name goes to GarbageActivity as "ex_key_from". */
enum class GarbageOrigin { HOME, FILE, DEEPLINK, NOTIFICATION, CLEAN_END, PROCESS_END }
