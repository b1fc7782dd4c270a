/*
 * Restores and refreshes ad bid configuration kept in MMKV. updateConfig first, when AdConfigSync
 * has no cached config, decodes the stored string with ConfigCodec, parses it with Gson and
 * applies it. It then refreshes only if the stored timestamp is over six hours old, and finally
 * initializes AdConfigSync and marks it initialized. updateWorker does nothing until MmkvHolder is
 * ready, and then refreshes every time.
 */
package app.zenderel

import android.content.Context
import android.text.TextUtils

import app.ads3.BidItemsResponse
import app.ads3.ConfigCodec
import app.ads3.MmkvHolder

import com.google.gson.reflect.TypeToken

import com.exp.cj.internal.config.ConfigManager.UpdateWorker

suspend fun updateWorker(work: UpdateWorker) {
    if (MmkvHolder.initialized.get() &&MmkvHolder.getInstance() != null) {
        AdConfigSync.refreshConfig()
        work.applicationContext.let {
            AdConfigSync.initialize(it)
        }
    }
}

suspend fun updateConfig(context: Context) {
    if(AdConfigSync.cachedConfig==null){
        // runCatching swallows any read, decode or parse failure, so the timestamp check below
        // still runs.
        runCatching {
            var stored: String?
            if (!TextUtils.isEmpty("3S3Kpz8Rxe")) {
                stored = try {
                    MmkvHolder.getInstance()!!.decodeString("3S3Kpz8Rxe", "")
                } catch (e: Throwable) {
                    ""
                }
            } else {
                stored = ""
            }
            if (stored == null || stored.length <= 0) {
                stored = null
            }
            if (stored != null) {
                val json = ConfigCodec.decode(stored)
                val response = AdConfigSync.gsonLazy.value.fromJson(json, TypeToken.get(BidItemsResponse::class.java))
                AdConfigSync.applyResponse(response)
                AdConfigSync.cachedResponse = response
            }
        }
    }
    var saved: String? = ""
    if (!TextUtils.isEmpty("3S3Kpz8Rxe")) {
        try {
            saved = MmkvHolder.getInstance()!!.decodeString("3S3Kpz8Rxe", "")
        } catch (e: Throwable) {
        }
    }
    var lastUpdate = 0L
    // With no saved config the timestamp is reset to 0, so now minus 0 exceeds 21600000 and a
    // refresh is forced.
    if (saved == null || saved.length <= 0) {
        try {
            MmkvHolder.getInstance()!!.encode("3S3Kpz8Rxersn", 0L)
        } catch (e: Exception) {
        }
    }
    try {
        lastUpdate = MmkvHolder.getInstance()!!.decodeLong("3S3Kpz8Rxersn", 0L)
    } catch (e: Exception) {
    }
    // 21600000 ms = 6 hours
    if (System.currentTimeMillis() - lastUpdate > 21600000L) {
        AdConfigSync.refreshConfig()
    }
    context.let {
        AdConfigSync.initialize(it)
    }
    AdConfigSync.initialized.set(true)
}
