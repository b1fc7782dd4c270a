package app.ads3

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

/**
 * The ad engine's registry of ad networks (AdSession.checkSupportAndLoad): one BaseAdapter per
 * network id, made on first use and kept. A new one is also the callback of a report request
 * (HttpReporter), whose answer it only closes.
 */
class ApiClient : Callback {
    private val services = HashMap<Int, BaseAdapter>()

    /** The network's adapter, or null for a network the engine has none for. */
    @Synchronized
    fun getService(id: Int): BaseAdapter? {
        services[id]?.let { return it }
        val created = create(id) ?: return null
        services[id] = created
        return created
    }

    private fun create(id: Int): BaseAdapter? = when (id) {
        4 -> NullAdNetworkProvider()
        6 -> EmptyAdData()
        11 -> FacebookBidHelper()
        22 -> TradPlusAdapter()
        26 -> AnyThinkInitializer()
        else -> null
    }

    override fun onFailure(call: Call, e: IOException) {
    }

    override fun onResponse(call: Call, response: Response) {
        response.close()
    }

    companion object {
        @JvmField
        val instance = ApiClient()

        /** The ad server's bid service (AdRequestLoader's POST /dbid), at AdTracker.adType. */
        @JvmStatic
        fun createApiService(): AdApi = Retrofit.Builder().baseUrl(AdTracker.adType)
            .addConverterFactory(GsonConverterFactory.create()).build().create(AdApi::class.java)
    }
}
