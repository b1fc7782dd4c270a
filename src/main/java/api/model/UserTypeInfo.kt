/*
 * Request body holding user_type; Gson writes the private field, which is 0 by default.
 */
package api.model

import com.google.gson.annotations.SerializedName

class UserTypeInfo(
    @SerializedName("user_type")
    private val userType: Int? = 0
)
