package app.shorts

/**
 * Subclassing keeps Map<String, Boolean?>? as a generic supertype that can be read at runtime
 * despite erasure.
 */
class BooleanMapType : e9.a_2<Map<String, Boolean?>?>()
