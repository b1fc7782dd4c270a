package app.network

import e9.a_2

/**
 * The subclass fixes a nullable String-to-String map as the generic argument.
 */
class StringMapTypeToken : a_2<Map<String?, String?>?>()
