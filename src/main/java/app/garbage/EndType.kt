package app.garbage

/** Which job a result page (GarbageBaseActivity) ends: the junk clean or the process boost. */
enum class EndType { CLEAN, TASK }
