package app.launch

import java.security.GeneralSecurityException

/**
 * Decryption of the assets and strings the app ships encrypted. Their key is not part of this
 * build, so every decryption fails and callers take their failure path.
 */
object AesCrypto {
    fun decrypt(data: String): String = throw GeneralSecurityException("no key for encrypted data")

    @JvmStatic
    fun AESdecryptString(data: String): String =
        throw GeneralSecurityException("No key to decrypt ${data.length} characters")
}
