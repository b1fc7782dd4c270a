/*
 * Finds the highest price among pooled ad keys, leaving out the key made by joining the three
 * given keys. The result goes into a shared DoubleRef, so the caller reads it after invoke
 * returns. The constructor picks the mode: the first also excludes format 5, the second excludes
 * only the matching key. Neither constructor stores its adCache or flag argument.
 */
package app.ads3

import kotlin.jvm.internal.Ref

internal class BestPriceFinder : Function0<Unit> {
    val key1: String
    val key2: String
    val key3: String
    val priceRef: Ref.DoubleRef
    val mode: Int

    constructor(priceRef: Ref.DoubleRef, key1: String, key2: String, key3: String, adCache: AdCacheManager) {
        this.mode = 0
        this.priceRef = priceRef
        this.key1 = key1
        this.key2 = key2
        this.key3 = key3
    }

    constructor(key1: String, key2: String, key3: String, priceRef: Ref.DoubleRef, adCache: AdCacheManager, flag: Boolean) {
        this.mode = 1
        this.priceRef = priceRef
        this.key1 = key1
        this.key2 = key2
        this.key3 = key3
    }

    override fun invoke() {
        // Copies the pool under its lock, so the scan below works on a snapshot without holding
        // the lock.
        val workerItems: List<AdKey> = synchronized(DefaultPool.instance) { ArrayList(DefaultPool.instance.delegate as ArrayList<AdKey>) }
        val filtered: MutableList<AdKey> = ArrayList()
        // Pre-computed key1+key2+key3 for filter
        val filterKey = key1 + key2 + key3
        when (mode) {
            0 -> {
                // Mode 0: skip matching keys and items of format 5
                for (item in workerItems) {
                    // An item's key is built in the same order as filterKey, placement, then ad
                    // unit, then SDK name, so that the two can be compared.
                    val itemKey = item.placementId + item.adUnitId + item.sdkName
                    if (itemKey != filterKey && item.format != 5) {
                        filtered.add(item)
                    }
                }
            }
            else -> {
                // Other modes: only skip matching keys
                for (item in workerItems) {
                    val itemKey = item.placementId + item.adUnitId + item.sdkName
                    if (itemKey != filterKey) {
                        filtered.add(item)
                    }
                }
            }
        }
        val winner = filtered.maxByOrNull { it.price }
        // With nothing left the result is 0.0. Otherwise it is the top price: for example,
        // remaining prices 1.5 and 2.0 give 2.0.
        priceRef.element = winner?.price ?: 0.0
    }
}
