/*
 * TokenRequest body that adds media_id; the no-arg constructor leaves both fields null.
 */
package api.model

import com.google.gson.annotations.SerializedName

class MediaHomepageRequest : TokenRequest {
    @SerializedName("media_id")
    private var mediaId: Long? = null

    constructor()

    constructor(token: String?, mediaId: Long?) : super(token) {
        this.mediaId = mediaId
    }
}
