package J4

import e9.TypeToken

/**
 * The subclass keeps Map<String, Any> in its generic superclass, where reflection can still read
 * it despite erasure.
 */
class MapTypeToken2 : TypeToken<Map<String, Any>>()
