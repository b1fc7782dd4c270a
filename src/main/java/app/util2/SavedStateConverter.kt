/*
 * Holds either a supplied future or a fresh insertion-ordered map in store; copyValues then fills
 * that map, storing scalars, strings, their boxed arrays and nulls unchanged and converting
 * primitive arrays to boxed arrays. copyValues casts store to a map, so it needs the no-argument
 * constructor.
 */
package app.util2

import androidx.lifecycle.J_2
import app.futures.CompleterFuture

class SavedStateConverter {
    val store: Any

    constructor(state: J_2<*>, future: CompleterFuture<*>) {
        store = future
    }

    constructor() {
        store = LinkedHashMap<String, Any?>()
    }

    // Primitive arrays are stored boxed; any other type outside scalarTypes is rejected.
    @Suppress("UNCHECKED_CAST")
    fun copyValues(values: HashMap<String, Any?>) {
        for ((key, value) in values) {
            (store as LinkedHashMap<String, Any?>).put(key, if (value != null && value::class !in scalarTypes) when (value::class) {
                BooleanArray::class -> (value as BooleanArray).toTypedArray()
                ByteArray::class -> (value as ByteArray).toTypedArray()
                IntArray::class -> (value as IntArray).toTypedArray()
                LongArray::class -> (value as LongArray).toTypedArray()
                FloatArray::class -> (value as FloatArray).toTypedArray()
                DoubleArray::class -> (value as DoubleArray).toTypedArray()
                else -> throw IllegalArgumentException("Key $key has invalid type ${value::class}")
            } else value,
            )
        }
    }

    companion object {
        @JvmField
        val sentinel: EmptyResult = EmptyResult()

        @JvmField
        val noopCompleter: NoopHandler = NoopHandler()

        /**
         * Used as the allow-list: a value whose class is in this set is stored as is.
         */
        private val scalarTypes = setOf(
            Boolean::class, Byte::class, Int::class, Long::class, Float::class, Double::class, String::class,
            Array<Boolean>::class, Array<Byte>::class, Array<Int>::class,
            Array<Long>::class, Array<Float>::class, Array<Double>::class, Array<String>::class,
        )
    }
}
