/*
 * Builds one ad request from a list of bid items, posts it through a lazily created AdApi, and
 * writes the returned prices back onto those items. Each item whose service reports an SDK version
 * becomes an AdItem sized by its format. One shared AdDetail carries device, screen, app, carrier,
 * tracking key and network data, which are cached in IndexUtils on first use. Response settings
 * are stored in a LongSparseArray keyed by timeMillis and matched to items by their timeout value.
 * Unmatched items are dropped and the rest are returned as a new sorted list; failures while
 * posting or reading the response return the list gathered so far instead of throwing.
 */
package app.ads3

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.LongSparseArray
import bidding.BidItem
import app.ads2.AdCallbackAdapter
import app.ads3.AdRequestBody.AdDetail
import app.ads3.AdRequestBody.AdItem
import util.IndexUtils
import java.util.ArrayList

object AdRequestLoader {
    /**
     * Created by ApiClient.createApiService on the first request and reused by every later call;
     * assigning another AdApi here replaces it for the next request.
     */
    var loader: AdApi? = null

    /**
     * Returns a new list, but the matched BidItem objects are the caller's own and are changed in
     * place: priceInfo and price are set on them. A null context or a null or empty list returns
     * an empty list with no network call.
     */
    suspend fun requestAds(context: Context?, items: ArrayList<BidItem>?): ArrayList<BidItem> {
        val result = ArrayList<BidItem>()
        if (context == null || items.isNullOrEmpty()) {
            return result
        }
        val priceMap = LongSparseArray<PriceInfo>()
        var body: AdRequestBody? = null
        
        if (!items.isNullOrEmpty()) {
            body = AdRequestBody(0)
            val adItems = ArrayList<AdItem>()
            val detail = AdDetail(0)
            body.setItems(adItems)
            body.setDetail(detail)
            
            // Items whose service is missing or reports a null or empty sdkVersion get no AdItem;
            // they stay in items and are dropped later unless some response setting's timeMillis
            // equals their timeout.
            for (item in items) {
                val service = ApiClient.instance.getService(item.type)
                val version = service?.sdkVersion
                if (version.isNullOrEmpty()) {
                    continue
                }
                val adItem = AdItem(0)
                adItem.setTitle(version)
                // The item id is sent as the timestamp, and the response's timeMillis is matched
                // back to it through priceMap. The id is the unit's timeout value of the config
                // (the same wire key as the timestamp and timeMillis), the url its unit id.
                adItem.setTimestamp(item.timeout)
                adItem.setUrl(item.adUnitId)
                // Format 1 asks for 320x50 and format 3 for 1200x627; every other format value,
                // including unknown ones, asks for 768x1024.
                when (item.format) {
                    1 -> {
                        adItem.setWidth(320)
                        adItem.setHeight(50)
                    }
                    3 -> {
                        adItem.setWidth(1200)
                        adItem.setHeight(627)
                    }
                    else -> {
                        adItem.setWidth(768)
                        adItem.setHeight(1024)
                    }
                }
                adItems.add(adItem)
            }
            
            // The detail is filled only when at least one AdItem was built; with none, the check
            // after this block returns an empty list and nothing is posted.
            if (adItems.size > 0) {
                val trackerId = AdTracker.adId
                detail.setStatus(0)
                detail.setCategory(Build.BRAND)
                detail.setLabel(Build.MODEL)
                // A value of zero or less means not measured yet, so the system display metrics
                // are read once and cached in IndexUtils for later requests; scene name, package
                // name and carrier name below follow the same fill-once pattern.
                if (IndexUtils.screenWidth <= 0) {
                    IndexUtils.screenWidth = Resources.getSystem().displayMetrics.widthPixels
                }
                detail.setWidth(IndexUtils.screenWidth)
                if (IndexUtils.screenHeight <= 0) {
                    IndexUtils.screenHeight = Resources.getSystem().displayMetrics.heightPixels
                }
                detail.setHeight(IndexUtils.screenHeight)
                if (IndexUtils.sceneName.length == 0) {
                    IndexUtils.initSceneName(context)
                }
                detail.setSceneName(IndexUtils.sceneName)
                detail.setDescription(Build.VERSION.RELEASE)
                detail.setPriority(Build.VERSION.SDK_INT)
                if (IndexUtils.packageName.length == 0) {
                    IndexUtils.packageName = context.packageName
                }
                detail.setSubtitle(IndexUtils.packageName)
                if (TextUtils.isEmpty(IndexUtils.networkOperator)) {
                    val telephonyManager = context.getSystemService("phone") as TelephonyManager
                    IndexUtils.networkOperator = telephonyManager.networkOperatorName
                }
                detail.setImageUrl(IndexUtils.networkOperator)
                detail.setTrackingKey(IndexUtils.getTrackingKey(context))
                // Network type is chosen in order: ethernet (network type 9) if connected or
                // connecting, then VPN (type 17), then the active network. Each lookup has its own
                // try, so an exception from one only skips that check.
                var networkType: NetworkType? = null
                try {
                    val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager
                    val info = connectivityManager.getNetworkInfo(9)
                    if (info != null) {
                        val state = info.state
                        if (state != null) {
                            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                                networkType = NetworkType.NT_ETHERNET
                            }
                        }
                    }
                } catch (e: Exception) {
                }
                if (networkType == null) {
                    try {
                        val connectivityManager2 = context.getSystemService("connectivity") as ConnectivityManager
                        val info2 = connectivityManager2.getNetworkInfo(17)
                        if (info2 != null) {
                            val state2 = info2.state
                            if (state2 != null) {
                                if (state2 == NetworkInfo.State.CONNECTED || state2 == NetworkInfo.State.CONNECTING) {
                                    networkType = NetworkType.NT_VPN
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
                if (networkType == null) {
                    var netInfo: NetworkInfo? = null
                    try {
                        netInfo = (context.getSystemService("connectivity") as ConnectivityManager).activeNetworkInfo
                    } catch (e: Exception) {
                    }
                    // No active network, or one that is not available, gives NT_NO, and type 1
                    // gives wifi. Type 0 is graded by subtype: for example, subtype 13 gives NT_4G
                    // and subtype 20 gives NT_5G. An unlisted subtype counts as 3G only if its
                    // name is TD-SCDMA, WCDMA or CDMA2000.
                    networkType = if (netInfo != null && netInfo.isAvailable) {
                        if (netInfo.type == 1) {
                            NetworkType.NT_WIFI
                        } else if (netInfo.type == 0) {
                            when (netInfo.subtype) {
                                1, 2, 4, 7, 11, 16 -> NetworkType.NT_2G
                                3, 5, 6, 8, 9, 10, 12, 14, 15, 17 -> NetworkType.NT_3G
                                13, 18 -> NetworkType.NT_4G
                                20 -> NetworkType.NT_5G
                                else -> {
                                    val subName = netInfo.subtypeName
                                    if (subName.equals("TD-SCDMA", ignoreCase = true) || subName.equals("WCDMA", ignoreCase = true) || subName.equals("CDMA2000", ignoreCase = true)) {
                                        NetworkType.NT_3G
                                    } else {
                                        NetworkType.NT_UNKNOWN
                                    }
                                }
                            }
                        } else {
                            NetworkType.NT_UNKNOWN
                        }
                    } else {
                        NetworkType.NT_NO
                    }
                }
                // Encodes the type as a string code; NT_VPN has no branch of its own and, like
                // NT_NO and NT_UNKNOWN, is sent as "0". For example, wifi is sent as "2" and 4G as
                // "6".
                val linkValue = when (networkType) {
                    NetworkType.NT_WIFI -> "2"
                    NetworkType.NT_2G -> "4"
                    NetworkType.NT_3G -> "5"
                    NetworkType.NT_4G -> "6"
                    NetworkType.NT_5G -> "7"
                    NetworkType.NT_ETHERNET -> "1"
                    else -> "0"
                }
                detail.setLink(linkValue)
                
                detail.resetCount()
            }
        }
        
        val requestBody = body
        if (requestBody == null) {
            return result
        }
        
        val requestParams = requestBody
        val adItems = requestParams.items
        if (adItems == null || adItems.isEmpty()) {
            return result
        }
        
        var response: ApiResponse?
        try {
            // Failures while creating the loader or posting the request are caught and give an
            // empty list.
            if (loader == null) {
                loader = ApiClient.createApiService()
            }
            response = loader?.postAdRequest(requestParams)
        } catch (e: Exception) {
            return result
        }
        
        try {
            if (response == null) {
                return result
            }
            val config = response.config
            if (config == null) {
                return result
            }
            val bids = config.settings
            if (bids == null) {
                return result
            }
            
            // Settings without a rule or without rule.bid are skipped. If two settings share a
            // timeMillis, the later put replaces the earlier one, so only the last price for that
            // id is kept.
            for (bid in bids) {
                val rule = bid.rule
                if (rule == null) {
                    continue
                }
                val remoteConfig = rule.bid
                if (remoteConfig == null) {
                    continue
                }
                bid.rule?.currency
                val priceInfo = PriceInfo(remoteConfig.price, remoteConfig.currency, AdCallbackAdapter(remoteConfig, 4))
                val id = bid.timeMillis
                priceMap.put(id, priceInfo)
            }
        } catch (e: Exception) {
            return result
        }
        
        try {
            // Each item is looked up by its timeout, the same value sent as the AdItem timestamp,
            // so items sharing a timeout all receive the same PriceInfo. Price falls back to 0.0
            // when no amount is present.
            for (item in items) {
                val info = priceMap.get(item.timeout)
                if (info != null) {
                    item.priceInfo = priceMap.get(item.timeout)
                    item.price = item.priceInfo?.amount ?: 0.0
                }
            }
            // The whole input is copied and the items without a price entry are then removed, so
            // the result holds only matched items.
            result.addAll(items)
            val toRemove = ArrayList<BidItem>()
            for (item in result) {
                if (priceMap.get(item.timeout) == null) {
                    toRemove.add(item)
                }
            }
            result.removeAll(toRemove)
            // Example: for items with timeouts 101 and 102 and a response holding only timeMillis
            // 101, a one-element list with the first item, priced from that setting, is returned.
            return ArrayList(result.sortedWith(PriceComparator(0)))
        } catch (e: Exception) {
            return result
        }
    }
}
