/*
 * Gson type token for decoding a JSON object into a String-keyed map.
 */
package app.data.sync

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<Map<String, Any?>>()
