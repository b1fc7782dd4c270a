/*
 * Gson type token describing a wildcard XHRResourceModel for Gson deserialization.
 */
package app.data.sync

import com.google.gson.reflect.TypeToken

class WrappedDataTypeToken : TypeToken<XHRResourceModel<*>>()
