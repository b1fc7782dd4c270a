/*
 * Open base body holding only a token; Gson serializes it along with any subclass fields.
 */
package api.model

import com.google.gson.annotations.SerializedName

/**
 * Common token-based request
 */
open class TokenRequest {
    @SerializedName("token")
    private var token: String? = null

    constructor()

    constructor(token: String?) {
        this.token = token
    }
}
