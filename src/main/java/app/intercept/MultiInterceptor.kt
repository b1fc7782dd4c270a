package app.intercept

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that HttpClient adds to its shared client as kind 3. The repo holds no other case of
 * this class and nothing telling what kind 3 adds to a call, so every kind hands the request on
 * unchanged.
 */
class MultiInterceptor(@JvmField val kind: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
