package app.network

import e9.a_2

/**
 * requestText uses this to parse per-URL header JSON into a map.
 */
class HeaderMapTypeToken : a_2<Map<String?, String?>?>()
