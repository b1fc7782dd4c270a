/*
 * Holds the app's shared HTTP plumbing: one configured OkHttp client for GET-as-text and HEAD
 * requests, and an HttpURLConnection path that follows 302 redirects step by step. requestText and
 * fetchHeaders look up per-URL headers stored as JSON in DownloadRegistry.metadataJson and fall
 * back to commonHeaders when there are none. requestText switches to a lazily built second client
 * when given a non-blank msg. fetchFollowingRedirects answers one bundled guide video from app
 * assets and otherwise resets the default HTTPS socket factory before each HTTPS hop. Exceptions
 * thrown during the network calls themselves come back as status 404 results.
 */
package app.network

import app.intercept.MultiInterceptor
import app.launch.isValidUrl
import app.assets.AssetRoute
import app.assets.AssetLoader
import app.web.WebRequestRouter
import app.util2.AppContextHolder
import J4.DownloadRegistry
import app.json.JsonHelper
import android.net.Uri
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyStore
import java.security.SecureRandom
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request

object HttpClient {
    /**
     * Built once in init with 20 s connect and 30 s read and write timeouts plus two interceptors;
     * requestText and requestHeaders both use it.
     */
    val client: OkHttpClient
    /**
     * Mobile Chrome User-Agent sent on OkHttp requests with no stored headers; stored headers
     * replace it rather than add to it.
     */
    val commonHeaders: Headers
    val jsonMediaType: MediaType = "application/json; charset=utf-8".toMediaType()
    /**
     * Desktop Chrome User-Agent map that fetchResponse passes along every redirect hop.
     */
    val defaultHeaders = HashMap<String, String>()
    /**
     * Created on the first requestText call with a non-blank msg and reused after that.
     */
    var insecureClient: OkHttpClient? = null
    /**
     * Platform default verifier, set on each HTTPS connection that fetchFollowingRedirects opens.
     */
    val hostnameVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

    init {
        val headerBuilder = Headers.Builder()
        headerBuilder.add(
            "User-Agent",
            "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Mobile Safari/537.36"
        )
        commonHeaders = headerBuilder.build()

        defaultHeaders["User-Agent"] =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Safari/537.36"

        val builder = OkHttpClient.Builder()
        val unit = TimeUnit.SECONDS
        builder.connectTimeout(20L, unit)
        builder.writeTimeout(30L, unit)
        builder.readTimeout(30L, unit)
        // Application interceptors run in the order added, so TimeZoneProvider's timing spans
        // MultiInterceptor and everything after it; the one shared instance collects the clock
        // offset for every call through this client.
        builder.addInterceptor(TimeZoneProvider.instance)
        builder.addInterceptor(MultiInterceptor(3))
        client = builder.build()
    }

    /**
     * GETs url as text; an invalid URL answers 404 with an empty body before any work. msg only
     * selects the client: null or blank uses client, anything else uses insecureClient.
     */
    fun requestText(url: String, msg: String?): HttpResponse {
        if (!isValidUrl(url)) {
            return HttpResponse(404, "")
        }

        val apiClient: OkHttpClient = if (msg != null) {
            if (msg.isNotBlank()) {
                if (insecureClient == null) {
                    insecureClient = createInsecureClient()
                }
                insecureClient ?: return HttpResponse(404, "")
            } else {
                client
            }
        } else {
            client
        }

        val metadataJson = DownloadRegistry.metadataJson
        val metaJson = metadataJson[url]

        val headers: Map<String, String>? = if (metaJson != null) {
            JsonHelper.getGson().fromJson<Map<String, String>>(metaJson, HeaderMapTypeToken().type)
        } else {
            null
        }

        val headerSet: Headers? = if (headers != null && headers.isNotEmpty()) {
            val headerBuilder = Headers.Builder()
            headers.forEach { (key, value) ->
                headerBuilder.add(key, value)
            }
            headerBuilder.build()
        } else {
            null
        }

        val requestBuilder = Request.Builder()

        val headersToUse: Headers = headerSet ?: commonHeaders
        // headers() replaces every header on the builder, so a stored set carries no User-Agent
        // unless it lists one.
        requestBuilder.headers(headersToUse)

        requestBuilder.url(url)

        requestBuilder.get()

        try {
            val call = apiClient.newCall(requestBuilder.build())
            val resp = FirebasePerfOkHttpClient.execute(call)
            if (resp == null) {
                return HttpResponse(404, "")
            }

            val statusCode = resp.code
            // Any code below 300 counts as success, so a 206 keeps its partial body and a 204
            // gives empty text and bytes.
            return if (statusCode < 300) {
                val body = resp.body
                // The raw bytes are peeked before the text is read, for a binary body such as an
                // HLS key.
                val bodyBytes = body?.source()?.peek()?.readByteArray()
                // string() drains and closes the body, which releases the connection; the peek
                // left the source unread, so the text still sees every byte.
                val bodyText = body?.string()
                HttpResponse(statusCode, bodyText ?: "", bodyBytes ?: ByteArray(0))
            } else {
                // Error bodies are never read; closing returns the connection to the pool.
                resp.close()
                HttpResponse(statusCode, "")
            }
        } catch (e: SSLHandshakeException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any exception, a TLS handshake failure included, ends here as 404 with an empty body,
        // the same result as a real 404.
        return HttpResponse(404, "")
    }

    /** Response headers of a HEAD request; what HttpUtil.requestHeaders / fetchHeaders answered. */
    class HeaderResponse(@JvmField val statusCode: Int, @JvmField val headers: Map<String, List<String>>)

    /**
     * HEAD of url with the given headers (the common headers when there are none), within
     * timeoutSeconds (the client's own timeouts when 0); a failure answers 404 and no headers.
     */
    fun requestHeaders(timeoutSeconds: Int, url: String, headers: Map<String, String>?): HeaderResponse {
        if (!isValidUrl(url)) return HeaderResponse(404, emptyMap())
        /**
         * callTimeout bounds the whole call, e.g. 5 gives up after 5 s in total; newBuilder keeps
         * client's pool and interceptors. Zero or a negative value uses client unchanged.
         */
        val callClient = if (timeoutSeconds > 0) {
            client.newBuilder().callTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS).build()
        } else {
            client
        }
        /**
         * Caller headers replace commonHeaders entirely; an empty map counts as none.
         */
        val headerSet = if (!headers.isNullOrEmpty()) {
            val headerBuilder = Headers.Builder()
            headers.forEach { (k, v) -> headerBuilder.add(k, v) }
            headerBuilder.build()
        } else {
            commonHeaders
        }
        return try {
            // use closes the response, and HEAD has no body to read. Name example:
            // "content-length" becomes "Content-Length", "etag" becomes "Etag".
            callClient.newCall(Request.Builder().url(url).headers(headerSet).head().build()).execute().use { resp ->
                HeaderResponse(resp.code, resp.headers.toMultimap().mapKeys { (k, _) ->
                    // OkHttp lower-cases the names; callers look them up as servers spell them.
                    k.split('-').joinToString("-") { part -> part.replaceFirstChar { it.uppercase() } }
                })
            }
        } catch (e: Exception) {
            // Timeouts, connection errors and other call failures all give 404 with no headers.
            HeaderResponse(404, emptyMap())
        }
    }

    /** HEAD of url with the headers stored for it (or the common headers). */
    fun fetchHeaders(url: String): HeaderResponse {
        // Same stored-header lookup as requestText; timeout 0 leaves client's own timeouts in
        // force.
        val stored = DownloadRegistry.metadataJson[url]
        val headers: Map<String, String>? = if (stored != null) {
            JsonHelper.getGson().fromJson(stored, HeaderMapTypeToken().type)
        } else {
            null
        }
        return requestHeaders(0, url, headers)
    }

    /**
     * Builds a client whose TLS context uses the platform trust manager; it starts from a fresh
     * builder, so it has none of client's interceptors or timeouts and gets OkHttp's defaults. Any
     * setup failure is rethrown as RuntimeException.
     */
    fun createInsecureClient(): OkHttpClient {
        try {
            val trustManager = platformTrustManager()
            val sc = SSLContext.getInstance("TLS")
            sc.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
            val sslSocketFactory = sc.socketFactory
            val builder = OkHttpClient.Builder()
            builder.sslSocketFactory(sslSocketFactory, trustManager)
            return builder.build()
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    fun platformTrustManager(): X509TrustManager {
        // Initialising with a null KeyStore makes the factory use the system's default trust
        // store.
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        tmf.init(null as KeyStore?)
        // first throws NoSuchElementException if the factory offers no X509TrustManager.
        return tmf.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }

    /**
     * Starts the redirect chain at depth 0 with the desktop User-Agent.
     */
    fun fetchResponse(url: String): app.intercept.HttpResponse {
        return fetchFollowingRedirects(0, url, defaultHeaders)
    }

    // Resolves the final response by following up to four 302 redirects by hand.
    fun fetchFollowingRedirects(
        depth: Int,
        url: String,
        headers: Map<String, String>?
    ): app.intercept.HttpResponse {
        val uri = Uri.parse(url)
        val host = uri.host
        val path = uri.path
        // On the WebView asset host only the guide video is answered locally; any other asset path
        // closes its resolved stream and falls through to a real network request.
        if (host == "appassets.androidplatform.net") {
            // The tab's router (TabManager.pathHandler) serves "/assets/" from the app's assets; the
            // same route is built here.
            val response = WebRequestRouter(listOf(AssetRoute("/assets/", AssetLoader(AppContextHolder.application())))).resolveAssetResponse(uri)
            if (response != null && path != null && path == "/assets/guide/assets/guide.mp4") {
                val rawHeaders = response.responseHeaders ?: emptyMap()
                val converted = LinkedHashMap<String, List<String>>()
                for ((key, values) in rawHeaders) {
                    // Each single header value is wrapped in a one-element list to fit the
                    // multi-valued map the result carries.
                    converted[key] = listOf(values)
                }
                converted["Content-Type"] = listOf("video/mp4")
                // The length is whatever available() reports on the asset stream, read before the
                // stream is closed.
                converted["Content-Length"] = listOf(response.data.available().toString())
                response.data?.close()
                return app.intercept.HttpResponse(200, url, converted)
            }
            response?.data?.close()
        }

        // The URL of this hop, so a returned result names the last URL reached in the chain.
        val finalUrl = url
        val urlObj = URL(url)
        var connection: HttpURLConnection? = null
        try {
            val protocol = urlObj.protocol
            val isHttps = "HTTPS" == protocol.uppercase(Locale.getDefault())
            if (isHttps) {
                // Replaces the process-wide default HTTPS socket factory on every HTTPS hop;
                // HttpsURLConnections created afterwards anywhere in the app get it.
                installTlsDefaults()
                val httpsConn =
                    FirebasePerfUrlConnection.instrument(urlObj.openConnection()) as HttpsURLConnection
                httpsConn.hostnameVerifier = hostnameVerifier
                connection = httpsConn
            } else {
                connection =
                    FirebasePerfUrlConnection.instrument(urlObj.openConnection()) as HttpURLConnection
            }

            // Redirects are off so a 302 reaches the code below and the depth limit applies.
            connection.instanceFollowRedirects = false
            connection.requestMethod = "GET"
            connection.connectTimeout = 5000
            connection.readTimeout = 10000

            // Request properties must be set before the first header or status read, which is what
            // sends the request.
            if (headers != null) {
                for ((key, value) in headers) {
                    connection.setRequestProperty(key, value)
                }
            }

            // Reading headerFields sends the request and responseCode reads the same exchange; the
            // body is never read.
            val responseHeaders = connection.headerFields
            val statusCode = connection.responseCode
            connection.disconnect()

            // Only 302 is followed; 301, 303, 307 and 308 come back as they are. Depths 0 to 3
            // follow, so a fifth 302 in a row, met at depth 4, returns 302 with empty headers.
            return if (statusCode == 302) {
                if (depth >= 4) {
                    app.intercept.HttpResponse(
                        statusCode,
                        finalUrl,
                        HashMap<String, List<String>>()
                    )
                } else {
                    val locationList = responseHeaders["Location"]
                    if (locationList != null && locationList.size > 0) {
                        val location = URL(urlObj, locationList[0]).toString()
                        fetchFollowingRedirects(depth + 1, location, headers)
                    } else {
                        // A 302 with no Location comes back with its own headers.
                        app.intercept.HttpResponse(
                            statusCode,
                            finalUrl,
                            responseHeaders
                        )
                    }
                }
            } else {
                app.intercept.HttpResponse(statusCode, finalUrl, responseHeaders)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Failures after the URL is parsed give 404 with empty headers, and finally still
            // disconnects.
            return app.intercept.HttpResponse(404, finalUrl, HashMap<String, List<String>>())
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * Points the default HTTPS socket factory at a new TLS context backed by the platform trust
     * manager; errors are only printed, which leaves the previous default in place.
     */
    fun installTlsDefaults() {
        try {
            val sc = SSLContext.getInstance("TLS")
            sc.init(null, arrayOf<TrustManager>(platformTrustManager()), SecureRandom())
            val sslSocketFactory = sc.socketFactory
            HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
