package app.network

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

// Accepts every certificate chain without any validation.
class TrustAllCertificates(@JvmField val kind: Int) : X509TrustManager {
    override fun checkClientTrusted(
        chain: Array<X509Certificate>,
        authType: String
    ) {
    }

    override fun checkServerTrusted(
        chain: Array<X509Certificate>,
        authType: String
    ) {
    }

    /**
     * The empty list advertises no issuers for client certificate selection.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return arrayOf()
    }
}
