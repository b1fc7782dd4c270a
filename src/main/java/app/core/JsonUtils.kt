package app.core

import org.json.JSONArray
import org.json.JSONObject

object JsonUtils {
    /**
     * The value stored under key in json or in any object nested in it (depth first, arrays
     * included); null when no object holds the key.
     */
    fun findValue(key: String, json: Any?): Any? {
        when (json) {
            is JSONObject -> {
                if (json.has(key)) return json.get(key)
                val keys = json.keys()
                while (keys.hasNext()) {
                    findValue(key, json.opt(keys.next()))?.let { return it }
                }
            }
            is JSONArray -> for (i in 0 until json.length()) {
                findValue(key, json.opt(i))?.let { return it }
            }
        }
        return null
    }

    /** The time now, in milliseconds since the epoch, as the reported events carry it. */
    fun currentTimestamp(): Long = System.currentTimeMillis()
}
