/*
 * Loads ad-network configuration, turns it into BidConfig lists and installs them in the configs
 * map. loadCached trusts the stored copy only when its saved key matches IndexUtils.cacheKey,
 * otherwise falling back to the bundled asset; fetchRemote hands remote loading to
 * ConfigStoreCoroutine behind the requesting flag. parseConfig converts a RemoteAdConfig into a
 * CallbackAdapter holding the list and, as a side effect, sets AdTracker fields from decrypted
 * placement entries. applyConfig then rebuilds configs, stamps each item with its config's name
 * and weight, and shares a per-unit map of config names with the object pools and TradPlus.
 */
package app.ads3

import app.ads.CallbackAdapter
import adapter.LoaderKey
import android.content.Context
import android.util.Base64
import applog.DebugLogger
import bidding.BidConfig
import bidding.BidItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tradplus.ads.open.TradPlusSdk
import common.UrlHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
// import listener.ConfigCallback
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
// import request.PendingRequest
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.analytics.ActionEventSender
import util.IndexUtils
import java.io.InputStreamReader
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.text.Charsets

class ConfigManager {
    /**
     * Keyed by BidConfig name and rebuilt wholesale by applyConfig, so a later config with a
     * duplicate name overwrites the earlier one.
     */
    @JvmField val configs = HashMap<String, BidConfig>()
    var api: ShellApi? = null
    /**
     * Asset read by loadFromAsset; while it is empty, the asset fallback does nothing.
     */
    var assetPath = ""
    /*
    val pending = ConcurrentLinkedQueue<PendingRequest>()
    */

    @Volatile var requesting = AtomicBoolean(false)

    /**
     * Parses the asset as RemoteAdConfig and applies it through parseConfig; an Exception from
     * opening, parsing or applying closes the reader and returns quietly, while other Throwables
     * are rethrown after closing.
     */
    fun loadFromAsset(context: Context?) {
        if (assetPath.isEmpty() || context == null) return
        var reader: InputStreamReader? = null
        try {
            reader = InputStreamReader(context.assets.open(assetPath))
            val config = GsonHolder.GSON.fromJson(
                reader,
                TypeToken.get(RemoteAdConfig::class.java)
            )
            applyConfig(parseConfig(config))
        } catch (e: Exception) {
            reader?.close()
            return
        } catch (e: Throwable) {
            reader?.close()
            throw e
        }
        reader?.close()
    }

    // The queue of the loaders' config requests waits for its request classes (PendingRequest,
    // ConfigCallback); the engine's start loads the config as the first steps below do.
    /*
    fun addAndFlush(context: Context, request: PendingRequest?) {
        synchronized(pending) {
            if (request != null) {
                pending.add(request)
            }
            if (configs.isEmpty()) {
                loadCached(context)
            }
            if (configs.isEmpty()) {
                fetchRemote(context, true)
                return
            }
            if (needsRefresh(context)) {
                if (AdTracker.refreshEnabled &&
                    Calendar.getInstance().get(Calendar.MINUTE) == 0
                ) {
                    GlobalScope.launch(
                        Dispatchers.IO,
                        block = DelayedInitCoroutine(this, context, null, 1)
                    )
                } else {
                    fetchRemote(context, false)
                }
            }
            while (true) {
                val next = pending.poll() ?: break
                (next.holder.callback as ConfigCallback).onConfigReady(next.key, next.listener)
            }
        }
    }
    */

    fun fetchRemote(context: Context, initial: Boolean) {
        // The Retrofit client is built on the first call and reused afterwards; AdTracker.adType
        // supplies the base URL.
        if (api == null) {
            val logging = HttpLoggingInterceptor(DebugLogger(20))
            logging.level = HttpLoggingInterceptor.Level.BODY
            val builder = OkHttpClient.Builder()
            // Application interceptors run in the order added, so the body-level logger sees each
            // request after SignedRequestInterceptor has handled it.
            builder.addInterceptor(SignedRequestInterceptor())
            builder.addInterceptor(logging)
            // Connecting times out after 10 seconds, reading and writing after 25.
            val unit = TimeUnit.SECONDS
            builder.connectTimeout(10L, unit)
            builder.readTimeout(25L, unit)
            builder.writeTimeout(25L, unit)
            val client = builder.build()
            val helper = Retrofit.Builder()
            helper.baseUrl(AdTracker.adType)
            helper.client(client)
            val gson = Gson()
            helper.addConverterFactory(GsonConverterFactory.create(gson))
            api = helper.build().create(ShellApi::class.java)
        }
        // Only the caller that flips requesting from false to true starts ConfigStoreCoroutine;
        // concurrent callers return without a request. Here the flag is reset only when launching
        // fails.
        if (requesting.compareAndSet(false, true)) {
            try {
                GlobalScope.launch(Dispatchers.IO) {
                    ConfigStoreCoroutine(this@ConfigManager, context, initial).run()
                }
            } catch (e: Throwable) {
                requesting.set(false)
            }
        }
    }

    /**
     * Rebuilds configs from holder.target; a null or empty list just empties configs, so an empty
     * response drops every config.
     */
    fun applyConfig(holder: CallbackAdapter) {
        val configList = holder.target as List<BidConfig>?
        val configMap = configs
        if (configList != null) {
            if (configList.isNotEmpty()) {
                // Type-22 unit IDs, kept unique, later handed to TradPlus.
                val autoloadClosed = ArrayList<String>()
                configMap.clear()
                // Maps each adUnitId to the distinct config names containing it, in first-seen
                // order; unit u1 under configs A then B gives u1 -> [A, B], and a second u1 inside
                // A adds nothing.
                val sourcesByUnit = HashMap<String, ArrayList<String>>()
                val it = configList.iterator()
                while (it.hasNext()) {
                    val config = it.next()
                    val entries = config.items
                    val configName = config.name
                    if (entries != null && entries.isNotEmpty()) {
                        val entryIt = entries.iterator()
                        while (entryIt.hasNext()) {
                            val item = entryIt.next()
                            val unitId = item.adUnitId
                            var names = sourcesByUnit[unitId]
                            if (names == null) {
                                names = ArrayList()
                                sourcesByUnit[unitId] = names
                            }
                            if (!names.contains(configName)) {
                                names.add(configName)
                            }
                            // Each item takes its owning config's name as source and the config's
                            // weight as priority.
                            item.source = configName
                            item.priority = config.weight
                            val type = item.type
                            // For type 4 a rolling average above 1e-9 replaces the price, so 0.35
                            // becomes the price while 0.0 keeps the existing one;
                            // AdCacheStore.restore runs whatever the average, and its failures are
                            // only logged.
                            if (type == 4) {
                                val average = RollingAverageStore.averageFor(unitId)
                                if (average > 1e-9) {
                                    item.price = average
                                    if (item.isBidding) {
                                        val flagged = item.flagged
                                    }
                                }
                                try {
                                    AdCacheStore.restore(unitId)
                                } catch (e: Throwable) {
                                    e.printStackTrace()
                                }
                            }
                            // Units of type 22 are passed to TradPlus under "autoload_close".
                            if (type == 22) {
                                if (!autoloadClosed.contains(unitId)) {
                                    autoloadClosed.add(unitId)
                                }
                            }
                        }
                    }
                    configMap[configName] = config
                }
                // The settings map is sent even when no type-22 unit was found, carrying an empty
                // list.
                val settings = mapOf("autoload_close" to autoloadClosed)
                TradPlusSdk.setSettingDataParam(settings)
                // All six pools share one map instance, so a change made through any of them is
                // seen by the others.
                ObjectPools.bufferPool.sources = sourcesByUnit
                ObjectPools.cachePool.sources = sourcesByUnit
                ObjectPools.jsonPool.sources = sourcesByUnit
                ObjectPools.stringPool.sources = sourcesByUnit
                ObjectPools.arrayPool.sources = sourcesByUnit
                ObjectPools.objectPool.sources = sourcesByUnit
            } else {
                configMap.clear()
            }
        } else {
            configMap.clear()
        }
    }

    /**
     * Uses the stored config only when key data1 equals the current IndexUtils.cacheKey,
     * initializing IndexUtils first if its key is empty; a mismatch, or a parse without group
     * networks, falls back to the asset.
     */
    fun loadCached(context: Context) {
        if (IndexUtils.cacheKey.isEmpty()) {
            IndexUtils.initialize(context)
        }
        val currentKey = IndexUtils.cacheKey
        val keyPart = MmkvStore.getString("data1") ?: ""
        if (keyPart != currentKey) {
            loadFromAsset(context)
            return
        }
        val cached = MmkvStore.getString("data0") ?: ""
        val response = GsonHolder.GSON.fromJson(
            cached,
            TypeToken.get(RemoteAdConfig::class.java)
        )
        if (response?.group?.networks == null) {
            loadFromAsset(context)
        } else {
            applyConfig(parseConfig(response))
        }
    }

    companion object {
        /**
         * Builds one BidConfig per network with one BidItem per waterfall; target is assigned only
         * when group and networks are both present.
         */
        fun parseConfig(config: RemoteAdConfig?): CallbackAdapter {
            val result = CallbackAdapter(10, false)
            if (config != null) {
                val parsed = ArrayList<BidConfig>()
                val group = config.group
                if (group != null) {
                    val networks = group.networks
                    if (networks != null) {
                        for (network in networks) {
                            val loadItems = ArrayList<BidItem>()
                            val waterfalls = network.waterfalls
                            if (waterfalls != null) {
                                for (waterfall in waterfalls) {
                                    // sortOrder 40102 maps to subType 1, 40103 to 2 and any other
                                    // value to 0.
                                    val subType = when (waterfall.sortOrder) {
                                        40102 -> 1
                                        40103 -> 2
                                        else -> 0
                                    }
                                    val id = waterfall.name
                                    val timeout = waterfall.timeoutMillis
                                    val level = waterfall.priority
                                    // Each flag is true only when its count is exactly 1; 0 or 2
                                    // give false.
                                    val flag = waterfall.retryCount == 1
                                    val flagTwo = waterfall.maxCount == 1
                                    val isSpecialCode = waterfall.sortOrder == 110101
                                    val price = waterfall.floor
                                    // The multiplier comes from the group-level priceFloor, so
                                    // every waterfall gets the same value, or 1.0 when it is
                                    // absent.
                                    val priceFloor = config.group?.priceFloor
                                    val floor = if (priceFloor != null) {
                                        priceFloor.multiplier
                                    } else {
                                        1.0
                                    }
                                    loadItems.add(
                                        BidItem(id, timeout, level, flag, null, 0.0, 0, 0.0,
                                            flagTwo, isSpecialCode, subType, price, floor)
                                    )
                                }
                            }
                            val name = network.adId
                            val weight = network.weight
                            // Non-positive weights become 1: 0 or -3 give 1, while 5 stays 5.
                            val normalizedWeight = if (weight <= 0) 1 else weight
                            val networkLevel = network.maxCount
                            val items = loadItems.toList()
                            val type = network.priority
                            parsed.add(BidConfig(name, normalizedWeight, networkLevel, items, type))
                        }
                        result.target = parsed.toList()
                    }
                }
                // Placement values are AES-encrypted and '#'-separated.
                val placementGroup = config.group
                if (placementGroup != null) {
                    val placements = placementGroup.placements
                    if (placements != null) {
                        // Each recognised priority decrypts placementId and splits it on '#'; an
                        // entry that fails to decrypt or gives the wrong part count is skipped and
                        // leaves its AdTracker field unchanged.
                        for (placement in placements) {
                            if (placement.priority == 26) {
                                val decrypted = decrypt(placement.placementId)
                                val parts = decrypted?.split("#")
                                if (parts != null && parts.size == 2) {
                                    // Priority 26 needs exactly two parts, passed to
                                    // ActionEventSender together with AdTracker.region.
                                    AdTracker.adTracker = ActionEventSender(parts[0], parts[1], AdTracker.region)
                                }
                            } else if (placement.priority == 6) {
                                val decrypted = decrypt(placement.placementId)
                                val parts = decrypted?.split("#")
                                if (parts != null && parts.size == 1) {
                                    AdTracker.adScheduler = UrlHolder(parts[0], 1)
                                }
                            } else if (placement.priority == 22) {
                                val decrypted = decrypt(placement.placementId)
                                val parts = decrypted?.split("#")
                                if (parts != null && parts.size == 1) {
                                    AdTracker.adLoader = LoaderKey(parts[0])
                                }
                            } else if (placement.priority == 20) {
                                val decrypted = decrypt(placement.placementId)
                                val parts = decrypted?.split("#")
                                if (parts != null && parts.size == 1) {
                                    val adId = AdTracker.adId
                                }
                            }
                        }
                    }
                }
            }
            return result
        }

        /**
         * Base64-decodes with default flags and decrypts in mode 2, Cipher.DECRYPT_MODE, as
         * AES/CBC/PKCS5Padding; any Exception, such as bad Base64 or bad padding, is logged and
         * yields null.
         */
        fun decrypt(s: String?): String? {
            return try {
                val encrypted = Base64.decode(s, 0)
                val keyBytes = "AES_KEY_16_BYTES".toByteArray(Charsets.UTF_8)
                val keySpec = SecretKeySpec(keyBytes, "AES")
                val ivSpec = IvParameterSpec("AES_IV_16_BYTES!".toByteArray(Charsets.UTF_8))
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(2, keySpec, ivSpec)
                val decrypted = cipher.doFinal(encrypted)
                String(decrypted, Charsets.UTF_8)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        // Refresh when the cache key changed or the cached config is older than three hours.
        @JvmStatic
        fun needsRefresh(context: Context): Boolean {
            // Initializes IndexUtils when its key is empty, as loadCached does.
            if (IndexUtils.cacheKey.isEmpty()) {
                IndexUtils.initialize(context)
            }
            val currentKey = IndexUtils.cacheKey
            val keyPart = MmkvStore.getString("data1") ?: ""
            val keyMatches = keyPart == currentKey
            // A failed read of data2 counts as 0, so the age check below returns true.
            val lastUpdate = try {
                MmkvStore.getMmkv()!!.decodeLong("data2", 0L)
            } catch (e: Exception) {
                0L
            }
            if (!keyMatches) {
                return true
            }
            // With a matching key, a last update 2 hours ago gives false and one 4 hours ago gives
            // true.
            return System.currentTimeMillis() - lastUpdate > 10800000L
        }
    }
}
