package app.zenderel

import android.content.Context
import app.ads3.AdTracker
import app.ads3.BidItemsResponse
import app.ads3.ConfigResponse2
import app.ads3.GaShellApi
import app.ads3.SignedRequestInterceptor
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The sync of the engine's second config (the capping rules of `POST /shell/ga/dinit`): the ad
 * server's answer, when it holds a rule, becomes the cached config. With no answer or no rule the
 * cached config stays as it is.
 */
object AdConfigSync {
    @JvmField val instance = this
    @JvmField val initialized = AtomicBoolean(false)
    @JvmField var cachedConfig: List<*>? = null
    @JvmField var cachedResponse: BidItemsResponse? = null
    @JvmField val gsonLazy: Lazy<Gson> = lazy { Gson() }

    private val api: GaShellApi by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor(SignedRequestInterceptor())
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(25L, TimeUnit.SECONDS)
            .build()
        Retrofit.Builder().baseUrl(AdTracker.adType).client(client)
            .addConverterFactory(GsonConverterFactory.create(gsonLazy.value))
            .build().create(GaShellApi::class.java)
    }

    suspend fun refreshConfig() {
        val config = try {
            api.fetchGaInit(ConfigResponse2(ArrayList<Any>()))
        } catch (e: Throwable) {
            null
        }
        val rule = config?.rule ?: return
        if (!config.enabled) return
        applyResponse(rule)
        cachedResponse = rule
    }

    /** Nothing of the first commit tells more of what the sync does with the context. */
    fun initialize(context: Context) {
    }

    fun applyResponse(response: BidItemsResponse?) {
        val items = response?.items
        if (!items.isNullOrEmpty()) cachedConfig = items
    }
}
