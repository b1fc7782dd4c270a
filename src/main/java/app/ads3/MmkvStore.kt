package app.ads3

import android.text.TextUtils
import app.helper.AppUtils
import com.tencent.mmkv.MMKV
import java.util.concurrent.atomic.AtomicBoolean

internal object MmkvStore {
    val initializing = AtomicBoolean(false)

    @Volatile
    var mmkvInstance: MMKV? = null

    /**
     * Returns an empty string for an empty key, a missing value, or any failure, including no
     * instance.
     */
    fun getString(key: String?): String {
        if (TextUtils.isEmpty(key)) {
            return ""
        }
        return try {
            getMmkv()!!.decodeString(key, "") ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    fun putString(key: String?, value: String?) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        try {
            getMmkv()!!.encode(key, value)
        } catch (e: Throwable) {
        }
    }

    /**
     * Double-checked locking; mmkvInstance is volatile so other threads see the published
     * instance.
     */
    fun getMmkv(): MMKV? {
        if (mmkvInstance == null) {
            synchronized(MmkvStore::class.java) {
                if (mmkvInstance == null) {
                    if (!initializing.get()) {
                        val appContext = AppUtils.getAppContext()
                        // A failed initialize resets the flag so a later call can try again.
                        if (appContext != null && initializing.compareAndSet(false, true)) {
                            try {
                                MMKV.initialize(appContext)
                            } catch (e: Throwable) {
                                initializing.set(false)
                            }
                        }
                    }
                    // If this throws, mmkvInstance stays null and the next call retries.
                    mmkvInstance = MMKV.mmkvWithID("om_ad_sdk_sp")
                }
            }
        }
        return mmkvInstance
    }
}
