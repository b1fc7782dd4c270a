package app.billing

import api.model.ApiClient
import api.model.GoodsItem
import app.flow.StateEmitter
import app.launch.KeyValueStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import java.util.concurrent.TimeUnit

suspend fun VipViewModel.fetchGoodsListCoroutine() {
    val lastFetchTime = KeyValueStore.getLong("GET_GOODS_LIST_TIME", -1L)
    // The cache is served only within eight hours of the last fetch. For example, a fetch 7 hours
    // ago (25,200,000 ms) is served, but one 8 hours ago (28,800,000 ms) is refetched.
    if (-1L != lastFetchTime && System.currentTimeMillis() - lastFetchTime < TimeUnit.HOURS.toMillis(8L)) {
        val goodsData: List<GoodsItem>? = KeyValueStore.getObject("GOODS_LIST", CachedGoodsListTypeToken())
        val cachedGoodsList = goodsData ?: emptyList()
        // An empty cache falls through to the network even inside the window.
        if (cachedGoodsList.isNotEmpty()) {
            purchaseState.postValue(cachedGoodsList.toMutableList())
            return
        }
    }
    // Errors emitted by the flow go to PayErrorHandler kind 0. Anything thrown outside it also
    // sets errorMessage.
    runCatching {
        val apiClient = ApiClient.getInstance()
        val lang = com.bumptech.glide.c_2.v()
        val safeNativeFlow = apiClient.getGoodsList(lang).flowOn(Dispatchers.IO)
        val handler = PayErrorHandler(0, this)
        safeNativeFlow
            .catch { e -> handler.handle(this, e) }
            .collect(StateEmitter(this, 1))
    }.onFailure { e ->
        errorMessage.postValue(true)
        e.printStackTrace()
    }
}
