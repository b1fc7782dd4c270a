/*
 * Gives Gson the Map<String, String> type used when reading stored headers.
 */
package app.download.task

import com.google.gson.reflect.TypeToken

class StringMapTypeToken : TypeToken<Map<String, String>>()
