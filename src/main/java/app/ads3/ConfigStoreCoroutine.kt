package app.ads3

import android.content.Context
import util.IndexUtils

class ConfigStoreCoroutine(
    private val manager: ConfigManager,
    private val context: Context,
    private val flushQueue: Boolean
) {
    suspend fun run() {
        try {
            val config = manager.api?.fetchInitConfig()
            if (config != null) {
                manager.applyConfig(ConfigManager.parseConfig(config))
                // The session id is initialized when empty so that a non-empty id is stored under
                // "data1".
                if (IndexUtils.cacheKey.isEmpty()) IndexUtils.initialize(context)
                MmkvStore.putString("data1", IndexUtils.cacheKey)
                MmkvStore.putString("data0", GsonHolder.GSON.toJson(config))
                val currentTimeMillis = System.currentTimeMillis()
                // A failed timestamp write, including a missing MMKV instance, is ignored because
                // the config is already applied.
                try {
                    val mmkv = MmkvStore.getMmkv()!!
                    mmkv.encode("data2", currentTimeMillis)
                } catch (_: Exception) {
                }
                manager.requesting.set(false)
                // The loaders' queued requests wait for their request classes (see addAndFlush).
                /*
                if (flushQueue) {
                    // The queue is drained until empty, but only after a successful fetch with
                    // flushQueue set.
                    while (true) {
                        val item = manager.pending.poll() ?: break
                        (item.owner.callback as CacheStore).deliver(item.key, item.payload)
                    }
                }
                */
            } else {
                manager.requesting.set(false)
            }
        } catch (_: Throwable) {
            // requesting is cleared on every exit: success, null config, and any throwable.
            manager.requesting.set(false)
        }
    }
}
