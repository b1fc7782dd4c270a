package app.network

/**
 * Result of requestText. The body is empty, never null, for codes of 300 and above and for
 * failures.
 */
class HttpResponse(
    @JvmField val statusCode: Int,
    @JvmField val body: String
)
