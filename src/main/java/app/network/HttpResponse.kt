package app.network

/**
 * Result of requestText. The body is empty, never null, for codes of 300 and above and for
 * failures; bytes holds the body as it was received.
 */
class HttpResponse(
    @JvmField val statusCode: Int,
    @JvmField val body: String,
    @JvmField val bytes: ByteArray = body.toByteArray()
)
