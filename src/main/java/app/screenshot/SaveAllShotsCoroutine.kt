/*
 * Deletes the BUNDLE_SAVE_ file for each given entry's id; nothing is saved.
 */
package app.screenshot

import app.util2.AppContextHolder

suspend fun saveAllShots(ids: ArrayList<ShotEntry>) {
    for (idKey in ids) {
        TabManager.deleteFile(AppContextHolder.application(), "BUNDLE_SAVE_${idKey.id}")
    }
}
