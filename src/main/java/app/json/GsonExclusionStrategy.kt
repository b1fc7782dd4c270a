package app.json

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

/**
 * The exclusion strategy of the key-value store's Gson (LazyValueFactory kind 22). No class or field
 * of the code is marked to be left out, so it skips none: Gson's own rules (static and transient
 * fields) decide what is written.
 */
class GsonExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes): Boolean = false

    override fun shouldSkipClass(clazz: Class<*>): Boolean = false
}
