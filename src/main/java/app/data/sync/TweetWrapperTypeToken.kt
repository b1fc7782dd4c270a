/*
 * Gson type token for the wildcard XHRResourceModel decoded by runTweetResultJob.
 */
package app.data.sync

import com.google.gson.reflect.TypeToken

class TweetWrapperTypeToken : TypeToken<XHRResourceModel<*>>()
