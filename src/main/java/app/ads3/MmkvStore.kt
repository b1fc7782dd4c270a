/*
 * Opens one MMKV store under a fixed ID on first use and wraps string reads and writes around it.
 * Blank keys and any thrown error give an empty read or a skipped write.
 */
package app.ads3

import android.text.TextUtils
import com.ixvoro.quick.browser.BaseApplication
import com.tencent.mmkv.MMKV
import java.util.concurrent.atomic.AtomicBoolean

internal object MmkvStore {
    val initializing = AtomicBoolean(false)

    /**
     * Volatile, so the unsynchronized first check in getMmkv sees an instance published by another
     * thread.
     */
    @Volatile
    var mmkvInstance: MMKV? = null

    @JvmStatic
    fun getString(key: String?): String {
        // Null or empty keys skip storage and return the same result as a missing value.
        if (TextUtils.isEmpty(key)) {
            return ""
        }
        return try {
            // Any failure, including getMmkv returning null, is caught and read as empty.
            getMmkv()!!.decodeString(key, "") ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    @JvmStatic
    fun putString(key: String?, value: String?) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        try {
            getMmkv()!!.encode(key, value)
        } catch (e: Throwable) {
        }
    }

    @JvmStatic
    fun getMmkv(): MMKV? {
        if (mmkvInstance == null) {
            synchronized(MmkvStore::class.java) {
                if (mmkvInstance == null) {
                    // Initialization is tried only when no earlier attempt is marked. A failed
                    // attempt clears the flag so a later call can retry, and a missing application
                    // context leaves it unset.
                    if (!initializing.get()) {
                        val appContext = BaseApplication.context()
                        if (appContext != null && initializing.compareAndSet(false, true)) {
                            try {
                                MMKV.initialize(appContext)
                            } catch (e: Throwable) {
                                initializing.set(false)
                            }
                        }
                    }
                    // The store is opened even when initialize was skipped or failed. If this
                    // throws, the instance stays null and the next call repeats the whole check.
                    mmkvInstance = MMKV.mmkvWithID("om_ad_sdk_sp")
                }
            }
        }
        return mmkvInstance
    }
}
