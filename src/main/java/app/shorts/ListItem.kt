package app.shorts

/**
 * Kind 23: the error callback of the second location request (BrowserActionFunction kind 29); that
 * request's error ends it, with no further prompt.
 */
class ListItem(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = Unit
}
