/*
 * Deletes saved bundle files whose tab id no longer matches any normal tab, and logs any failure
 * instead of throwing.
 */
package app.screenshot

import app.logging.Logger
import app.util2.AppContextHolder

suspend fun cleanupShots() {
    kotlin.runCatching {
        val directory = AppContextHolder.getContext().filesDir
        if (directory.exists()) {
            val fileList = directory.listFiles()?.filter { it.name.startsWith("BUNDLE_SAVE_") }
            if (fileList != null) {
                val activeIds = HashSet<Int>()
                // Copying normalTabs lets the loop read a snapshot rather than the live list.
                for (tab in ArrayList(TabManager.normalTabs)) {
                    activeIds.add(tab.id)
                }
                for (file in fileList) {
                    // BUNDLE_SAVE_12 gives id 12; a non-integer suffix throws, which ends the
                    // whole cleanup and is logged.
                    val tabId = file.name.replace("BUNDLE_SAVE_", "").toInt()
                    if (file.exists() && !activeIds.contains(tabId)) {
                        file.delete()
                    }
                }
            }
        }
    }.onFailure { Logger.logError(it) }
}
