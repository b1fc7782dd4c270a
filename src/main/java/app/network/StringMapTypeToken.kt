/*
 * Gson type token for a nullable map of nullable strings to nullable strings.
 */
package app.network

import com.google.gson.reflect.TypeToken

class StringMapTypeToken : TypeToken<Map<String?, String?>?>()
