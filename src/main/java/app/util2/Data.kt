/*
 * Holds key-value pairs copied into a private HashMap at construction, so later changes to the
 * source map do not reach an instance. Equality, hashing and toString treat array values by
 * content rather than by identity, so instances holding equal arrays compare and hash alike. EMPTY
 * is a shared instance built from an empty map and passed to c_2.W before being published.
 */
package app.util2

import com.bumptech.glide.c_2
import java.util.Arrays
import java.util.Objects

class Data {
    private val values: HashMap<String, Any?>

    constructor(other: Data) {
        this.values = HashMap(other.values)
    }

    constructor(values: LinkedHashMap<String, Any?>) {
        // Copying into a HashMap drops the insertion order of the given LinkedHashMap, so toString
        // does not follow insertion order.
        this.values = HashMap(values)
    }

    /**
     * Returns null both for a missing key and for a value of another type.
     */
    fun getString(key: String): String? {
        val obj = this.values[key]
        return if (obj is String) obj else null
    }

    fun hasStringValue(key: String): Boolean {
        return this.values[key] is String
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other != null && Data::class.java == other.javaClass) {
            val data = other as Data
            val map = this.values
            val set = map.keys
            val otherMap = data.values
            if (set != otherMap.keys) {
                return false
            }
            for (key in set) {
                val thisValue = map[key]
                val otherValue = otherMap[key]
                // Null matches only null, arrays are compared deeply, and other values use equals.
                val valuesEqual = if (thisValue == null || otherValue == null) {
                    thisValue === otherValue
                } else if (thisValue !is Array<*> || otherValue !is Array<*>) {
                    thisValue == otherValue
                } else {
                    thisValue.contentDeepEquals(otherValue)
                }
                if (!valuesEqual) {
                    return false
                }
            }
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        var hash = 0
        for (entry in this.values.entries) {
            val mapValue = entry.value
            if (mapValue is Array<*>) {
                val keyString = entry.key
                // Follows the Map.Entry key-xor-value hash but uses deepHashCode for arrays, which
                // keeps hashCode consistent with equals. Summing the entries makes the result
                // independent of iteration order.
                hash += Objects.hashCode(keyString) xor Arrays.deepHashCode(mapValue)
            } else {
                hash += entry.hashCode()
            }
        }
        return hash * 31
    }

    override fun toString(): String {
        return buildString {
            append("Data {")
            append(this@Data.values.entries.joinToString { (key, value) ->
                val displayVal = if (value is Array<*>) value.contentToString() else value
                "$key : $displayVal"
            })
            append("}")
        }
    }

    companion object {
        @JvmField
        val EMPTY: Data

        init {
            val result = Data(LinkedHashMap())
            c_2.W(result)
            EMPTY = result
        }
    }
}
