/*
 * Gson type token for a user timeline XHRResourceModel of any type argument.
 */
package app.data.sync

import com.google.gson.reflect.TypeToken

class UserTimelineResponseType : TypeToken<XHRResourceModel<*>>()
