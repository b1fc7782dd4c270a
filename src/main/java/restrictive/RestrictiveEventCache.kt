/*
 * Holds per-event restrictive parameters and the set of events marked for processing, both built
 * from the app settings JSON. loadRestrictiveEvents clears both collections and refills them from
 * each top-level settings key. getRestrictiveParam then scans a copy of the list for the event and
 * parameter key. Both methods return early when ErrorLogger reports this object disabled; they
 * drop Exceptions silently and pass other Throwables to ErrorLogger.
 */
package restrictive

import com.facebook.internal.H_2
import errorhandling.ErrorLogger
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet

object RestrictiveEventCache {
    /**
     * Holds only events whose settings include a restrictive_param object; readers copy it before
     * iterating.
     */
    val restrictiveParams = ArrayList<RestrictiveEntry>()
    /**
     * A copy-on-write set, so reads can go on while a reload clears and refills it.
     */
    val processEventNames: MutableSet<String> = CopyOnWriteArraySet<String>()
    var loaded = false

    fun getRestrictiveParam(eventName: String?, paramKey: String?): String? {
        if (ErrorLogger.isDisabled(this)) {
            return null
        }
        try {
            // The loop runs on a copy of the list, and null entries are skipped.
            for (entry in ArrayList<RestrictiveEntry?>(restrictiveParams)) {
                if (entry == null) {
                    continue
                }
                // The first entry with a matching event name whose key set contains paramKey
                // supplies the value; no match in any entry gives null.
                if (eventName == entry.eventName) {
                    for (key in entry.restrictiveParams.keys) {
                        if (paramKey == key) {
                            return entry.restrictiveParams.get(key)
                        }
                    }
                }
            }
        } catch (e: Exception) {
        } catch (t: Throwable) {
            ErrorLogger.report(this, t)
        }
        return null
    }

    fun loadRestrictiveEvents() {
        if (ErrorLogger.isDisabled(this)) {
            return
        }
        try {
            val appId = com.facebook.y_2.b()
            val appSettings = com.facebook.internal.y_2.k(appId, false)
            // With no settings, or with null or empty settings text, the existing cache stays as
            // it was.
            if (appSettings == null) {
                return
            }
            val settingsString = appSettings.n
            if (settingsString == null || settingsString.length == 0) {
                return
            }
            // Parsing comes before the clear, so malformed JSON goes to the outer catch and the
            // old data stays in place.
            val settingsJson = JSONObject(settingsString)
            try {
                // Cleared only after parsing succeeds; an error partway through the loop leaves a
                // partly refilled cache.
                restrictiveParams.clear()
                processEventNames.clear()
                val keys = settingsJson.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // getJSONObject throws if a value isn't an object, and that ends the whole
                    // loop, not just this key.
                    val eventJson = settingsJson.getJSONObject(key)
                    if (eventJson != null) {
                        val paramsJson = eventJson.optJSONObject("restrictive_param")
                        val restrictiveEntry: RestrictiveEntry = RestrictiveEntry()
                        restrictiveEntry.eventName = key
                        restrictiveEntry.restrictiveParams = HashMap()
                        if (paramsJson != null) {
                            restrictiveEntry.restrictiveParams = H_2.j(paramsJson)
                            restrictiveParams.add(restrictiveEntry)
                        }
                        // An event is marked for processing whether or not it has restrictive
                        // params; for example, an entry holding only process_event_name is added
                        // here and nowhere else.
                        if (eventJson.has("process_event_name")) {
                            processEventNames.add(key)
                        }
                    }
                }
            } catch (e: Exception) {
            } catch (t: Throwable) {
                ErrorLogger.report(this, t)
            }
        } catch (e: Exception) {
        } catch (t: Throwable) {
            ErrorLogger.report(this, t)
        }
    }

}
