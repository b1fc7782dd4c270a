package app.network

import e9.a_2

/**
 * The subclass fixes ApiResponse as the generic argument used for deserialization.
 */
class ApiResponseTypeToken : a_2<ApiResponse>()
