/*
 * Gson type token for a nullable map from strings to nullable booleans.
 */
package app.shorts

class BooleanMapType : com.google.gson.reflect.TypeToken<Map<String, Boolean?>?>()
