/*
 * Gson type token that lets fromJson produce an ApiResponse.
 */
package app.network

import com.google.gson.reflect.TypeToken

class ApiResponseTypeToken : TypeToken<ApiResponse>()
