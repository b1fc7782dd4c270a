package app.launch

import java.security.GeneralSecurityException

/**
 * Decoder of the app's AES-encrypted assets and config strings. The key is not part of this
 * build, so every decode fails.
 */
object AesCrypto {
    fun decrypt(data: String): String = throw GeneralSecurityException("no key for encrypted data")
}
