/*
 * Imports a bundled asset into the browser database, then runs two guarded c_2 steps. When the
 * adapter reports no rows, it reads the asset "as_m" and decrypts its text with AesCrypto. Gson
 * then parses the result into a map of string maps through AssetMapType, and each key, name and
 * value triple becomes a DownloadEntry. Each later step runs only while its KeyValueStore value
 * equals -1. It passes the result of c_2.x for one asset name to c_2.Y with its own number.
 */
package app.cache

import android.content.Context
import android.util.ArrayMap
import app.browser.DownloadEntry
import app.helper.JsonHelper
import app.launch.AesCrypto
import app.launch.KeyValueStore
import com.ixvoro.quick.browser.db.BrowserDB
import com.bumptech.glide.c_2

internal class AssetImporter(private val context: Context) {
    fun run() {
        // The import runs only when the table is empty, so a database that already holds any row
        // is never refilled from the asset.
        val needImport = BrowserDB.getDatabase().getAdapter().count() == 0L
        if (needImport) {
            var dataMap: ArrayMap<String, ArrayMap<String, String>>? = null
            try {
                context.assets.open("as_m").bufferedReader().use { reader ->
                    val decrypted = AesCrypto.decrypt(reader.readText())
                    val type = AssetMapType().type
                    dataMap = JsonHelper.getGson().fromJson<ArrayMap<String, ArrayMap<String, String>>>(decrypted, type)
                }
                dataMap.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                Result.failure<Unit>(e)
            }
            // Any read, decrypt or parse exception leaves dataMap null, so this block is skipped
            // and nothing is inserted.
            dataMap?.let { map ->
                for ((key, inner) in map.entries) {
                    for ((name, value) in inner.entries) {
                        // When no row exists for the pair, the label falls back to "unknown" and
                        // the entry is inserted. A row whose label is non-empty and not "unknown"
                        // is kept.
                        val existingLabel = BrowserDB.getDatabase().getAdapter().query(key, name).firstOrNull()?.label ?: "unknown"
                        if (existingLabel.isEmpty() || existingLabel == "unknown") {
                            val entry = DownloadEntry(key, name, value)
                            BrowserDB.getDatabase().getAdapter().insert(entry)
                        }
                    }
                }
            }
        }

        // This runs only while the stored value equals -1, the default passed here.
        if (KeyValueStore.getLong("VERSION_GARBAGE", -1L) == -1L) {
            c_2.x(context, "as_g1")?.let {
                c_2.Y(it, 1)
            }
        }
        AssetListHolder()
        if (KeyValueStore.getLong("VERSION_ADS_GARBAGE", -1L) == -1L) {
            c_2.x(context, "as_g0")?.let {
                c_2.Y(it, 2)
            }
        }
        AssetListHolder()
    }
}
