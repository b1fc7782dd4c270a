/*
 * Gson type token for string maps; HttpClient reads stored per-URL headers with it.
 */
package app.network

import com.google.gson.reflect.TypeToken

class HeaderMapTypeToken : TypeToken<Map<String?, String?>?>()
