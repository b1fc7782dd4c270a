package app.intercept

/**
 * Result of HttpClient.fetchFollowingRedirects: the status, the URL that answered last and its
 * response headers (empty on failure).
 */
class HttpResponse(
    @JvmField val statusCode: Int,
    @JvmField val url: String,
    @JvmField val headers: Map<String, List<String>>
)
