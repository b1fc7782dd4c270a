package app.billing

import api.model.ApiClient
import api.model.GoodsItem
import api.model.languageBody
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
        @Suppress("UNCHECKED_CAST")
        val goodsData = KeyValueStore.getObjectByType("GOODS_LIST", CachedGoodsListTypeToken()) as List<GoodsItem>?
        val cachedGoodsList = goodsData ?: emptyList()
        // An empty cache falls through to the network even inside the window.
        if (cachedGoodsList.isNotEmpty()) {
            purchaseState.postValue(cachedGoodsList.toMutableList())
            return
        }
    }
    // Errors emitted by the flow and anything thrown outside it set errorMessage, and the page
    // shows its failure state.
    runCatching {
        val apiClient = ApiClient.service
        val lang = languageBody()
        val safeNativeFlow = apiClient.getPayGoods(lang).flowOn(Dispatchers.IO)
        safeNativeFlow
            .catch { e ->
                e.printStackTrace()
                postGoodsError(e.toString())
            }
            .collect { apiResponse ->
                if (apiResponse.code == 0 && apiResponse.data != null) {
                    val goodsList = apiResponse.data!!.items
                    if (goodsList != null && goodsList.isNotEmpty()) {
                        // The fetch time and the list are stored together, and only for a
                        // non-empty list; empty or failed responses leave the stored list
                        // unchanged and set the error.
                        KeyValueStore.put(System.currentTimeMillis(), "GET_GOODS_LIST_TIME")
                        KeyValueStore.putValue(goodsList, "GOODS_LIST")
                        purchaseState.postValue(goodsList)
                    } else {
                        postGoodsError("empty goods list")
                    }
                } else {
                    postGoodsError("goods list code " + apiResponse.code)
                }
            }
    }.onFailure { e ->
        postGoodsError(e.toString())
        e.printStackTrace()
    }
}

private fun VipViewModel.postGoodsError(message: String) {
    errorMessage.postValue(message)
    purchaseState.postValue(VipViewModel.PurchaseState.Error)
}
