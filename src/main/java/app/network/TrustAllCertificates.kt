package app.network

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

// Accepts every client certificate chain without any validation; server chains are checked against the platform trust store.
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
        HttpClient.platformTrustManager().checkServerTrusted(chain, authType)
    }

    /**
     * The empty list advertises no issuers for client certificate selection.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return arrayOf()
    }
}
