/*
 * Declares the same type as XHRResourceTypeToken, and parseXhrResource deserializes through this
 * one.
 */
package app.data.sync

import com.google.gson.reflect.TypeToken

class XHRResourceTypeTokenCopy : TypeToken<XHRResourceModel<*>>()
