package api.model

import com.google.gson.annotations.SerializedName

/**
 * Third-party login request
 */
class OtherLoginRequest(
    @SerializedName("account_type")
    private var accountType: Int?,

    @SerializedName("account_id")
    private var accountId: String?,

    @SerializedName("access_token")
    private var accessToken: String?,

    @SerializedName("account_name")
    private var accountName: String?,

    @SerializedName("account_photo")
    private var accountPhoto: String?
) {
    /**
     * Default constructor - account type 0, all other fields null
     */
    constructor() : this(0, null, null, null, null)
}
