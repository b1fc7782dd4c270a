package api.model

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The app's backend client. The base URL is the placeholder the app carries unless the system
 * property "app.api.baseUrl" names another (e.g. a local test server); no server answers the
 * placeholder, so calls fail and callers take their failure paths.
 */
object ApiClient {

    private val api: ApiService by lazy {
        val baseUrl = System.getProperty("app.api.baseUrl") ?: "https://ab-api.example"
        // Connect, read and write each give up after 5 seconds.
        val client = OkHttpClient.Builder()
            .connectTimeout(5L, TimeUnit.SECONDS)
            .readTimeout(5L, TimeUnit.SECONDS)
            .writeTimeout(5L, TimeUnit.SECONDS)
            .build()
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
            .create(ApiService::class.java)
    }

    @JvmStatic
    fun service(): ApiService = api
}
