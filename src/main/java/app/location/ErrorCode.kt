package app.location

/** Why a location request ended without a fix (the providers' and the request gate's errors). */
enum class ErrorCode {
    NONE,
    LOCATION_SERVICES_DISABLED,
    ERROR_WHILE_ACQUIRING_POSITION,
    PERMISSION_TIME_OUT,
}
