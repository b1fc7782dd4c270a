package app.launch

/**
 * Which ask of a permission a request is; the scanner's camera request is the second.
 */
enum class PermissionType {
    SECOND
}
