/*
 * Resolves an id for attribution callers and hands it to every queued AttributionResultHandler.
 * requestAdId queues the handler, and only the caller that flips fetching from false to true does
 * the work. That caller first tries the values stored in KeyValueStore: the ad id under key_ad_id
 * and the dud under key_app_dud. Only when neither gives a usable dud does it look up the
 * advertising id on Dispatchers.IO. Both paths end in notifyCallbacks, which drains the queue, and
 * then reset fetching so the next request resolves again.
 */
package app.adid

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import app.analytics.AttributionResultHandler
import app.identity.AttributionData
import app.launch.KeyValueStore
import com.bumptech.glide.MiscUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

object AdIdManager {
    /**
     * In-memory copy of the stored dud, set only by getAppDud. saveAppDud writes to storage but
     * leaves this field untouched, so a saved value reaches it only through a later getAppDud call
     * made while the field is still null.
     */
    @Volatile
    @JvmField
    var appDud: String? = null

    /**
     * True while one requestAdId call is resolving. Callers arriving meanwhile only queue their
     * handler and are served by that call's notifyCallbacks.
     */
    @JvmField
    val fetching: AtomicBoolean = AtomicBoolean(false)

    /**
     * Guarded by its own monitor in both requestAdId and notifyCallbacks. Null handlers may be
     * queued; they are skipped when the queue is drained.
     */
    @JvmField
    val pendingCallbacks: LinkedList<AttributionResultHandler?> = LinkedList()

    @JvmStatic
    fun getAdId(context: ContextWrapper): String {
        var info = ""
        if (context != null) {
            try {
                val stored = KeyValueStore.getString("key_ad_id", "")
                if (stored != null) {
                    info = stored
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return info
    }

    @JvmStatic
    fun getAppDud(context: Context?): String? {
        // The value is kept in memory only once it passes MiscUtils.isNotBinaryDigits. Until then, every call re-reads
        // storage and may return null.
        if (appDud == null) {
            var cachedDud = ""
            if (context != null) {
                try {
                    val stored = KeyValueStore.getString("key_app_dud", "")
                    if (stored != null) {
                        cachedDud = stored
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            if (MiscUtils.isNotBinaryDigits(cachedDud, false)) {
                appDud = cachedDud
            }
        }
        return appDud
    }

    // Strips dashes, then pads with '0' or cuts the id down.
    @JvmStatic
    fun normalizeUuid(s: String): String {
        var uuid = s.replace("-", "")
        val remaining = 32 - uuid.length
        if (remaining > 0) {
            val builder = StringBuilder(uuid)
            for (i in 0 until remaining) {
                builder.append('0')
            }
            uuid = builder.toString()
        } else if (remaining < 0) {
            uuid = uuid.substring(0, 31)
        }
        return uuid
    }

    @JvmStatic
    fun notifyCallbacks(data: AttributionData?) {
        // Handlers run while the lock is held, so a requestAdId adding a handler meanwhile waits
        // until the drain ends. An exception from one handler is printed and the remaining
        // handlers still run.
        synchronized(pendingCallbacks) {
            while (pendingCallbacks.size > 0) {
                val callback: AttributionResultHandler? = pendingCallbacks.poll()
                if (callback != null) {
                    try {
                        callback.handleResult(data)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    @JvmStatic
    fun saveAppDud(s: String?) {
        try {
            KeyValueStore.putValue(s, "key_app_dud")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun requestAdId(context: Application, callback: AttributionResultHandler?) {
        synchronized(pendingCallbacks) { pendingCallbacks.add(callback) }
        if (fetching.compareAndSet(false, true)) {
            val cachedId = getAdId(context)
            var precomputed: AttributionData? = null
            // The cached ad id passes the check: reuse the stored dud if it is valid, otherwise
            // derive one from the ad id with normalizeUuid and persist it.
            if (MiscUtils.isNotBinaryDigits(cachedId, true)) {
                var dud = getAppDud(context)
                val validDud = MiscUtils.isNotBinaryDigits(dud, false)
                var empty = !validDud
                if (!validDud) {
                    dud = normalizeUuid(cachedId)
                    saveAppDud(dud)
                    empty = TextUtils.isEmpty(dud)
                }
                if (!empty) {
                    precomputed = AttributionData(dud, false)
                }
            } else {
                // No usable cached ad id, so only a stored dud that passes the check can answer
                // without a lookup.
                val dud = getAppDud(context)
                if (MiscUtils.isNotBinaryDigits(dud, false)) {
                    precomputed = AttributionData(dud, false)
                }
            }
            // Answering here skips the advertising-id lookup entirely. fetching is reset only
            // after the handlers have run.
            if (null != precomputed) {
                notifyCallbacks(precomputed)
                fetching.set(false)
            } else {
                CoroutineScope(Dispatchers.IO).launch {
                    val cached = appDud
                    var adId: String?
                    try {
                        // Any exception from the lookup leaves adId null, which leads to the
                        // device-id fallback below.
                        AdvertisingIdClient.fetchAdvertisingInfo(context)
                        adId = AdvertisingIdClient.INSTANCE.advertisingId
                    } catch (e: Exception) {
                        e.printStackTrace()
                        adId = null
                    }
                    // Falls back to MiscUtils.getDeviceId when the advertising id is unavailable or empty.
                    if (null == adId || TextUtils.isEmpty(adId)) {
                        adId = MiscUtils.getDeviceId(context) ?: ""
                    }
                    var normalized: String? = null
                    if (!TextUtils.isEmpty(adId)) {
                        // A usable id keeps a valid stored dud or derives a new one from the id.
                        // Otherwise the ad id is replaced with a random UUID and the dud is taken
                        // from MiscUtils.getDeviceId.
                        if (MiscUtils.isNotBinaryDigits(adId, true)) {
                            normalized = getAppDud(context)
                            if (!MiscUtils.isNotBinaryDigits(normalized, false)) {
                                normalized = normalizeUuid(adId)
                                saveAppDud(normalized)
                            }
                        } else {
                            adId = UUID.randomUUID().toString()
                            normalized = MiscUtils.getDeviceId(context)
                            saveAppDud(normalized)
                        }
                        try {
                            // getAdId returns this stored value on later requestAdId calls.
                            KeyValueStore.putValue(adId, "key_ad_id")
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                    // When adId ends up empty, nothing is saved and the handlers receive
                    // AttributionData with a null value.
                    val data = AttributionData(normalized, false)
                    notifyCallbacks(data)
                    fetching.set(false)
                }
            }
        }
    }
}
