/*
 * Gson type token for the wildcard XHRResourceModel decoded by runWrappedItemListJob.
 */
package app.data.sync

import com.google.gson.reflect.TypeToken

class WrappedResponseTypeToken : TypeToken<XHRResourceModel<*>>()
