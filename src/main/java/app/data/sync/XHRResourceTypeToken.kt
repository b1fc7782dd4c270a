/*
 * Gson type token for XHRResourceModel with a wildcard response type, so content deserializes as
 * untyped JSON.
 */
package app.data.sync

import com.google.gson.reflect.TypeToken

class XHRResourceTypeToken : TypeToken<XHRResourceModel<*>>()
