package api.model

import app.launch.KeyValueStore
import app.network.TimeZoneProvider
import app.network.adapter.ApiCallAdapterFactory
import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Holder of the app's backend service (ApiService) and of two flags its callers share.
 *
 * The base URL is the system property [BASE_URL_PROPERTY] when set (e.g. a local server), else the
 * placeholder the app carries, which no server answers, so calls fail and callers take their
 * failure paths. The service is built on first use and again when the property changes.
 */
object ApiClient {
    const val BASE_URL_PROPERTY = "api.base.url"
    const val DEFAULT_BASE_URL = "https://ab-api.example"

    /** Set while StartupManager's enter ("app/install") request is under way. */
    @JvmField
    @Volatile
    var enterInProgress: Boolean = false

    /** Set while the default navigations are being (re)loaded; ErrorHandlingSuspendLambda clears it. */
    @JvmField
    @Volatile
    var isLoading: Boolean = false

    private var built: Pair<String, ApiService>? = null

    @JvmStatic
    val service: ApiService
        @Synchronized get() {
            val baseUrl = System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_BASE_URL
            built?.let { if (it.first == baseUrl) return it.second }
            return create(baseUrl).also { built = baseUrl to it }
        }

    fun service(): ApiService = service

    private fun create(baseUrl: String): ApiService {
        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.baseUrl(baseUrl)
        val clientBuilder = OkHttpClient.Builder()
        val unit = TimeUnit.SECONDS
        // Connect, read and write each give up after 5 seconds.
        clientBuilder.connectTimeout(5L, unit)
        clientBuilder.readTimeout(5L, unit)
        clientBuilder.writeTimeout(5L, unit)
        // The session of the stored enter response travels with every request, so the server
        // answers for this user.
        clientBuilder.addInterceptor(Interceptor { chain ->
            val token = (KeyValueStore.getObject(UserSession::class.java, "ENTER_RESP_MODEL") as UserSession?)?.userToken
            val request = chain.request()
            chain.proceed(
                if (token.isNullOrEmpty()) request else request.newBuilder().header("user-token", token).build()
            )
        })
        // The shared server-time interceptor, also on HttpClient, sees every response.
        clientBuilder.addInterceptor(TimeZoneProvider.instance)
        retrofitBuilder.client(clientBuilder.build())
        retrofitBuilder.addCallAdapterFactory(ApiCallAdapterFactory())
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(Gson()))
        return retrofitBuilder.build().create(ApiService::class.java)
    }
}
