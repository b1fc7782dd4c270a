/*
 * Gson type token for reading JSON into an untyped Any value.
 */
package app.data.sync

import com.google.gson.reflect.TypeToken

class ObjectTypeToken : TypeToken<Any>()
