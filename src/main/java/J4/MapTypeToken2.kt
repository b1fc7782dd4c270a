/*
 * Gson type token describing a Map<String, Any>, for parsing JSON objects into maps.
 */
package J4

import com.google.gson.reflect.TypeToken

class MapTypeToken2 : TypeToken<Map<String, Any>>()
